package com.lorvidor.elvetor.util;

import android.content.Context;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class VideoSizeUtil {
    public static int getWidth(Context arg0, VideoData arg1) {
        return 0;
    }

    public static int getHeight(Context arg0, VideoData arg1) {
        return 0;
    }
}
