package com.lorvidor.elvetor.ui.feed.util;

import android.content.Context;
import com.lorvidor.elvetor.arouter.Router;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.vc.network.service.VcService;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedStatsReporter {
    /** The related videos that came for a video, by its vid; empty while they are asked for. */
    private static final Map<Long, List<VideoData>> RELATED = new HashMap<>();

    public static void report(Object item) {
    }

    public static Object reportRowStats(List<VideoData> videos, int rowIndex) {
        return null;
    }

    /**
     * The videos related to a row's first video, which join its row. The first call for a video
     * asks the server for them (VcService, "/vc/related", by the video's vid) and answers none;
     * the calls after its answer answer them. A failed request is asked again at the next call.
     */
    public static synchronized List<VideoData> fetchRelated(Context context, int categoryId, VideoData video, int rowSize) {
        final long vid = video.getVid();
        List<VideoData> related = RELATED.get(vid);
        if (related != null) {
            return related;
        }
        VcService service = (VcService) Router.getService("/vc/related");
        if (service == null) {
            return new ArrayList<>();
        }
        RELATED.put(vid, new ArrayList<>());
        service.getRelatedVideos(String.valueOf(vid)).subscribe(videos -> {
            synchronized (FeedStatsReporter.class) {
                RELATED.put(vid, new ArrayList<>(Arrays.asList(videos)));
            }
        }, error -> {
            synchronized (FeedStatsReporter.class) {
                RELATED.remove(vid);
            }
        });
        return RELATED.get(vid);
    }
}
