/*
 * Holds a tab's position and channel name. The pager adapter uses the name for fragments and
 * titles.
 */
package com.baidu.haokan.app.feature.videohall.entity;

public class VideoHallChannelTab{
    public int position;
    public String channelName;
}
