package com.lorvidor.elvetor.ui.feed.util;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import java.util.List;

public class VideoListFilter {
    public static List<VideoData> filter(List<VideoData> arg0) {
        return null;
    }
}
