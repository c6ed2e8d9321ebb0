package com.lorvidor.elvetor.ui.feed.util;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import java.util.ArrayList;
import java.util.List;

/** Drops the entries of a feed batch that cannot be shown (missing ones); the batch may shrink. */
public class VideoListFilter {
    public static List<VideoData> filter(List<VideoData> arg0) {
        List<VideoData> shown = new ArrayList<>();
        if (arg0 == null) {
            return shown;
        }
        for (VideoData video : arg0) {
            if (video != null) {
                shown.add(video);
            }
        }
        return shown;
    }
}
