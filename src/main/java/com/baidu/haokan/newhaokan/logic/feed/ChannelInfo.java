/*
 * Marks one channel by its id and whether it is selected.
 */
package com.baidu.haokan.newhaokan.logic.feed;

public class ChannelInfo {
    public String channelId;
    public boolean selected;
}
