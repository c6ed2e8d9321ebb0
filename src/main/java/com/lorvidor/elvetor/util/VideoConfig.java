package com.lorvidor.elvetor.util;

import android.content.Context;

public class VideoConfig {
    public static Context getVideoDurationTip(Context arg0) {
        return null;
    }

    public static Context getMaxVideoSizeKb(Context arg0) {
        return null;
    }

    public static Context getVideoSizeTip(Context arg0) {
        return null;
    }
}
