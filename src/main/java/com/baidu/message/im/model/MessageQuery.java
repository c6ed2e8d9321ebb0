package com.baidu.message.im.model;

/**
 * A follow/subscribe request that the IM pages hand to ImManager.queryMessages: the flags the
 * pages set and the video fields the host copies into its subscribe call.
 */
public class MessageQuery {
    public String appId;
    public String vid;
    public String playUrl;
    public int duration;
    public boolean visible = true;
    public boolean autoPlay;
    public boolean looping;
    public boolean muted;
    public String authorName;

    public boolean follow;
    public boolean subscribe;
    public boolean paAccount;
    public boolean notify;
    public boolean notifyResult;
    public boolean refreshList;
    /** One message (false: the whole list). */
    public boolean single;
    /** Ask the server again instead of the cache. */
    public boolean forceRefresh;
}
