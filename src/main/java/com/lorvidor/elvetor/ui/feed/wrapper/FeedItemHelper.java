/*
 * Decides whether a feed video is skipped; it never skips one.
 */
package com.lorvidor.elvetor.ui.feed.wrapper;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class FeedItemHelper {
    public static boolean shouldSkip(VideoData arg0) {
        return false;
    }
}
