package com.baidu.haokan.app.hkvideoplayer.clarity;

import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;

/** The automatic clarity: whether a video offers it, and the labels shown for it. */
public class AutoClarityHelper {

    /** A video offers auto clarity when the server sent its list of auto clarity urls. */
    public static boolean hasAutoClarity(VideoEntity videoEntity) {
        return videoEntity != null && !TextUtils.isEmpty(videoEntity.autoClarityUrls);
    }

    /** The label of the clarity that auto chose. */
    public static String getClarityLabel(int clarity) {
        return ClarityUtils.getClarityLabel(Application.get(), clarity);
    }

    /** The label of the clarity at the given rank (0 sd, 1 hd, 2 sc, 3 fd), falling back to a lower one the video has. */
    public static String getClarityKeyByRank(VideoEntity videoEntity, int rank) {
        int clarity = rank;
        if (TextUtils.isEmpty(ClarityUtils.getVideoSrcByClarity(videoEntity, rank))) {
            clarity = ClarityUtils.findLowerAvailableClarity(videoEntity, rank);
        }
        return getClarityLabel(clarity);
    }
}
