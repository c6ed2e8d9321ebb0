/*
 * Reports the current video of one shared instance; nothing in this class assigns currentVideo, so
 * getCurrentVideo returns null on a fresh instance.
 */
package com.lorvidor.elvetor.ui.feed;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class FeedVideoManager {
    private static FeedVideoManager sInstance;
    private VideoData currentVideo;

    public static FeedVideoManager get() {
        return null;
    }

    public static synchronized FeedVideoManager getInstance() {
        if (sInstance == null) {
            sInstance = new FeedVideoManager();
        }
        return sInstance;
    }

    public VideoData getCurrentVideo() {
        return currentVideo;
    }
}
