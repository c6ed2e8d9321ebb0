/*
 * Copies a live stream address from a feed item's raw JSON into a live entity's video fields and
 * fills in a missing cover. It also reads the live preview's width, height and margins from
 * dimension resources as whole pixels.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.LiveFeedEntity;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

public class LivePreviewUtils {

    /**
     * 修改liveEntity里的跳转url
     *
     * @param entity liveEntity: 需要修改跳转链接的livefeedEntity
     * @param originEntity originEntity所存的数据, 用于获得跳转的链接字段
     */
    public static void applySessionUrls(LiveFeedEntity entity, FeedEntity originEntity) {
        // Any missing link in the chain contentJson, content, session_info leaves the entity
        // unchanged.
        if (entity == null || originEntity == null || originEntity.contentJson == null) return;
        JSONObject content = originEntity.contentJson.optJSONObject("content");
        if (content == null) return;
        JSONObject sessionInfo = content.optJSONObject("session_info");
        if (sessionInfo == null) return;
        String videoSrc = sessionInfo.optString("flvUrl");
        // flvUrl is preferred, and hlsUrl is read only when flvUrl is absent or empty; if both are
        // missing, optString yields an empty string, which is still written below.
        if (TextUtils.isEmpty(videoSrc)) {
            videoSrc = sessionInfo.optString("hlsUrl");
        }

        // The same address goes into both video_src and url.
        entity.vEntity.video_src = videoSrc;
        entity.vEntity.url = videoSrc;

        /*封面数据有可能为空*/
        String coverSrc = entity.vEntity.cover_src;
        // A cover that is empty or the literal text "null", in any case, is replaced with
        // getCoverSrc().
        if (TextUtils.isEmpty(coverSrc) || "null".equalsIgnoreCase(coverSrc))
            entity.vEntity.cover_src = entity.getCoverSrc();
    }

    public static int getLivePreviewWidth(Context context) {
        if (context == null) return 0;
        // getDimension returns pixels as a float and the cast truncates, so 120.75 becomes 120; a
        // null context gives 0.
        return (int) context.getResources().getDimension(R.dimen.live_preview_width);
    }

    public static int getLivePreviewMargin(Context context) {
        if (context == null) return 0;
        return (int) context.getResources().getDimension(R.dimen.live_preview_margin);
    }

    public static int getLivePreviewBottomMargin(Context context) {
        if (context == null) return 0;
        return (int) context.getResources().getDimension(R.dimen.live_preview_bottom_margin);
    }

    public static int getLivePreviewHeight(Context context) {
        if (context == null) return 0;
        return (int) context.getResources().getDimension(R.dimen.live_preview_height);
    }
}
