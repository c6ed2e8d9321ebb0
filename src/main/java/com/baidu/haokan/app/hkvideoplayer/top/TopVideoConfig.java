package com.baidu.haokan.app.hkvideoplayer.top;

/** The video pinned to the top of the feed, which plays with a countdown tip. */
public class TopVideoConfig {

    /** The vid of the pinned video, set from the feed config; empty when none is pinned. */
    public static String TOP_VIDEO_VID = "";
}
