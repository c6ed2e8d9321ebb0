package com.lorvidor.elvetor.ui.feed.helper;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class VcUtils {
    public static boolean isVcVideo(VideoData arg0) {
        return false;
    }

    /** A video with an author, whose profile and follow state its callers show. */
    public static boolean isAuthorVideo(VideoData arg0) {
        return arg0 != null && arg0.getAuthorId() > 0;
    }
}
