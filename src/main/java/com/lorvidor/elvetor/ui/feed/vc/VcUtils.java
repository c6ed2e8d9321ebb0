package com.lorvidor.elvetor.ui.feed.vc;

import android.widget.TextView;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class VcUtils {
    public static boolean isVcVideo(VideoData arg0) {
        return false;
    }

    public static void bindTitleIndex(TextView arg0, VideoData arg1, int arg2) {
    }
}
