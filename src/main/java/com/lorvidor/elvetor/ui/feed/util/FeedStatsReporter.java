package com.lorvidor.elvetor.ui.feed.util;

import android.content.Context;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import java.util.List;

public class FeedStatsReporter {
    public static void report(Object arg0) {
    }

    public static Object reportRowStats(List<VideoData> arg0, int arg1) {
        return null;
    }

    public static List<VideoData> fetchRelated(Context arg0, int arg1, VideoData arg2, int arg3) {
        return null;
    }
}
