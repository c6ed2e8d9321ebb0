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
    /** Ad impressions so far in this session. */
    public String impressionCount;
    public int preFeedCount;
    public int height;
    public String frontAttachSessionId;
    public String requestType;
    /** The command that opened the video. */
    public String ac;
    /** Comma-separated ids of the videos around the ad slot. */
    public String vids;
    public String[] videoIds;
    /** Short-video ids around the ad slot. */
    public java.util.List<String> svIds;
    public String refreshCount;
    public String totalRefreshCount;
    /** The ad session this request belongs to. */
    public int adSessionCount;
    /** How many feed items the list holds when the ad is asked for. */
    public String feedTotal;
    /** The length of the video that the ad plays before. */
    public String videoDuration;
    /** When the ad starts within the video (AdFeedManager's start time). */
    public String adStartTime;
}
