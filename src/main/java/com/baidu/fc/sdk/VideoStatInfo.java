package com.baidu.fc.sdk;

/**
 * Plain holder for video stats. Every field except type (default "1") starts null or 0.
 */
public class VideoStatInfo {
    public String videoTitle;
    public String extra;
    public String extraInfo;
    public String from;
    public String channel;
    public String logId;
    public String refer;
    public int index;
    public int count;
    public String[] extraParams;
    public int rank;
    public int status;
    public String query;
    public String pageName;
    public String type = "1";
    public int screenType;
    public String mPid;
    public String mTabId;
    public String mTabName;
    public String vid;
    public String source;
    public String position;
}
