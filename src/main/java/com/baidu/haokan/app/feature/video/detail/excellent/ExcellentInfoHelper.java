/*
 * Builds VideoExcellentInfo objects from highlight data and tells whether a video's short-to-long
 * data counts as excellent. Both builders copy right_tag as the begin tip and allow the tip only
 * when it is non-empty. They mark the tip as already shown when the data's video id equals the
 * static playingVid, which every call shares and which starts empty.
 */
package com.baidu.haokan.app.feature.video.detail.excellent;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailEntity;
import com.baidu.haokan.app.feature.video.highlights.VideoHighlightEntity;
import com.baidu.haokan.app.feature.video.highlights.VideoHighlightsData;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

/**
 * Video excellent info helper
 */

public class ExcellentInfoHelper {

    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * While this is empty, hasShow is always false.
     */
    public static String playingVid = "";

    /**
     * Does nothing if the entity, its highlight data or its videoInfo is null; otherwise it
     * overwrites any existing mExcellentInfo.
     */
    public static void attachExcellentInfo(VideoDetailEntity entity) {
        if (entity == null || entity.videoHighlightsData == null || entity.videoInfo == null) {
            return;
        }
        entity.videoInfo.mExcellentInfo = buildInfoFromHighlightsData(entity.videoHighlightsData);
    }

    public static VideoExcellentInfo buildInfoFromHighlightEntity(VideoHighlightEntity data) {
        if (data == null) {
            return null;
        }
        VideoExcellentInfo info = new VideoExcellentInfo();
        info.mBeginTip = data.right_tag;
        // For example, with playingVid "a" and data.vid "a", hasShow is true; with playingVid "",
        // it is false whatever vid holds.
        info.hasShow = !TextUtils.isEmpty(playingVid) && TextUtils.equals(data.vid, playingVid);
        info.canShowTip = !TextUtils.isEmpty(info.mBeginTip);
        return info;
    }

    /**
     * The checks short-circuit, so the result is false on any null link or when there is no
     * short-to-long data.
     */
    public static boolean isShortToLongExcellent(VideoEntity data) {
        return data != null
                && data.mShortToLongEntity != null
                && data.mShortToLongEntity.hasData()
                && isExcellent(data.mShortToLongEntity.getShortToLongData());
    }

    public static boolean isExcellent(ShortDataEntity entity) {
        return entity != null
                && entity.isExcellent();
    }

    public static VideoExcellentInfo buildInfoFromHighlightsData(VideoHighlightsData data) {
        if (data == null) {
            return null;
        }
        VideoExcellentInfo info = new VideoExcellentInfo();
        info.mBeginTip = data.right_tag;
        // Matches on currentPlayVid, where the single-entity builder uses vid.
        info.hasShow = !TextUtils.isEmpty(playingVid) && TextUtils.equals(data.currentPlayVid, playingVid);
        info.canShowTip = !TextUtils.isEmpty(info.mBeginTip);
        return info;
    }

}
