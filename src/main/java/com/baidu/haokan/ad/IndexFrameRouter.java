package com.baidu.haokan.ad;

/**
 * Events of the index frame that the ad SDK's listener registry carries to the ad side.
 */
public final class IndexFrameRouter {
    /** The index page switched to another channel. */
    public static final int EVENT_INDEX_CHANNEL_SWITCH = 22;

    private IndexFrameRouter() {
    }
}
