package com.lorvidor.elvetor.ui.feed.helper;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class VcUtils {
    public static boolean isVcVideo(VideoData arg0) {
        return false;
    }

    public static boolean isAuthorVideo(VideoData arg0) {
        return false;
    }
}
