/*
 * Static helpers for the share popup. They open the report and ad pages through scheme URLs,
 * produce a JPEG snapshot of the current video or window, and log and submit dislikes. The
 * snapshot falls back step by step: first a supplied bitmap, then the entity's own shot, then the
 * TextureView frame, then the whole window. submitDislike sends the KPI log with a JSON object of
 * reason lists, and it always posts the item position on the default EventBus, even when logging
 * throws.
 */
package com.baidu.haokan.external.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.TextureView;
import android.view.View;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.dislike.DisLikeEntity;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.lorvidor.elvetor.R;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShareUtils {


    /**
     * Prefix that the video id is appended to. openReportPage puts the result inside a webview
     * scheme as the url_key value.
     */
    public static String reportUrl = "https://report.example/creator/originaluserreportview?nid=";

    public static String reportUrlBackup = "http://report-test.example/creator/OriginalUserReportView?nid=";

    /**
     * Does nothing for a null entity. The id is taken from entity.vid, not from the vid argument.
     */
    public static void openReportPage(Context context, VideoEntity entity, String vid) {
        if (entity != null) {
            String url = "appscheme://webview/?url_key=" + reportUrl + entity.vid;
            new SchemeBuilder(url)
                    .setAnim(R.anim.activity_open_enter, 0)
                    .handle(context);
        }
    }

    /**
     * Returns without doing anything when any link in the chain to mMoreTools.url is null.
     * mCommon.extraParam and mId must be non-null, because String.replace throws on a null
     * replacement.
     */
    public static void openAdMorePage(Context context, AdVideoEntity entity) {
        if (entity == null || entity.model == null || entity.model.mMoreTools == null || entity.model.mMoreTools.url == null)
            return;
        String url = entity.model.mMoreTools.url;
        // Replaces every occurrence of each placeholder. For example, a?e=_EXT_&n=_NID_ with extra
        // x and id 5 becomes a?e=x&n=5.
        url = url.replace("_EXT_", entity.model.mCommon.extraParam).replace("_NID_", entity.model.mId);
        new SchemeBuilder(url)
                .setAnim(R.anim.activity_open_enter, 0)
                .handle(context);
    }

    /**
     * Returns JPEG bytes at quality 30 of 100, which keeps the array small at the cost of detail.
     * If all bitmap sources fail, the window capture is returned instead, and that can be an empty
     * array.
     */
    public static byte[] captureShareImage(Activity activity, VideoEntity entity, Bitmap bitmap) {
        ByteArrayOutputStream captureOS = new ByteArrayOutputStream();
        // entity must be non-null whenever no bitmap is supplied.
        if (bitmap == null) {
            bitmap = entity.takeShotBitmap();
            if (bitmap == null) {
                TextureView textureView = entity.getTextureView();
                if (textureView != null && textureView.isAvailable()) {
                    bitmap = textureView.getBitmap();
                }
            }
        }

        if (bitmap != null) {

            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, captureOS);
            return captureOS.toByteArray();
        } else {
            return captureWindow(activity);
        }
    }

    /**
     * 兜底截屏
     */
    public static byte[] captureWindow(Activity activity) {
        // Snapshots the decor view through its drawing cache and then turns the cache off again.
        // If no bitmap is produced the result is an empty array; a RuntimeException is printed and
        // whatever bytes were written are returned.
        ByteArrayOutputStream captureOS = new ByteArrayOutputStream();
        try {
            View view = activity.getWindow().getDecorView();
            view.setDrawingCacheEnabled(true);
            Bitmap bitmap = view.getDrawingCache();
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, captureOS);
            }
            view.setDrawingCacheEnabled(false);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return captureOS.toByteArray();
    }

    /**
     * disLikeVideo
     */
    public static void dislikeVideo(VideoEntity entity) {

        // Only logs, with MODE_NONE, so the tab and content tag come from the entity. No dislike
        // is submitted.
        logDislike(entity, ShareMorePopupView.MODE_NONE);
    }

    /**
     * A null entity logs nothing. In any mode other than MODE_SHARE_ONLY,
     * entity.videoStatisticsEntity must be non-null; in MODE_SHARE_ONLY it is not read.
     */
    public static void logDislike(VideoEntity entity, int mode) {
        if (entity == null)
            return;
        // itemPosition is zero-based, so position 0 is logged as "1". In MODE_SHARE_ONLY, the tab
        // is logged as "full_screen" and the tag as "adjust_toast".
        KPILog.sendDislikeLog(mode == ShareMorePopupView.MODE_SHARE_ONLY ? "full_screen" : entity.videoStatisticsEntity.tab, mode == ShareMorePopupView.MODE_SHARE_ONLY ? "adjust_toast" : entity.contentTag, entity.vid, entity.url, "more_zone", String.valueOf(entity.itemPosition + 1),
                entity.videoType, entity.refreshTimeStampMs);
    }

    /**
     * Logs the dislike with an action and the reason names grouped by type. With a null or empty
     * list the action stays dislike_uninterested and every list stays empty; with at least one
     * reason it becomes dislike_finish.
     */
    public static void submitDislike(VideoEntity entity, List<DisLikeEntity> dislike) {
        String action = "dislike_uninterested";
        JSONObject jObject = null;
        try {
            // Starts with an empty list for each of the ten known reason types, so the log carries
            // all ten keys even when some are unused.
            jObject = new JSONObject("{\"dislike_content\":[]," +
                    " \"dislike_repeat\":[]," +
                    " \"dislike_source\":[]," +
                    " \"dislike_tag\":[]," +
                    " \"dislike_vulgar\":[]," +
                    " \"dislike_event\":[]," +
                    " \"dislike_entity\":[]," +
                    " \"dislike_general_tag\":[]," +
                    " \"dislike_sub_category\":[]," +
                    " \"dislike_subject\":[]}");
            if (dislike != null && dislike.size() != 0) {
                action = "dislike_finish";
                // Names are grouped by type in list order. For example, two dislike_tag reasons a
                // and b give "dislike_tag":["a","b"], and a reason c of an unlisted type x adds a
                // new key "x":["c"].
                for (int i = 0; i < dislike.size(); i++) {
                    DisLikeEntity disLikeEntity = dislike.get(i);
                    if (jObject.has(disLikeEntity.getType())) {
                        jObject.getJSONArray(disLikeEntity.getType()).put(disLikeEntity.getName());
                    } else {
                        JSONArray itemListArray = new JSONArray();
                        itemListArray.put(disLikeEntity.getName());
                        jObject.put(disLikeEntity.getType(), itemListArray);
                    }
                }
            } else {
                action = "dislike_uninterested";
            }
            // A missing videoStatisticsEntity throws here, and the empty catch swallows it, so
            // nothing is logged.
            KPILog.sendDislikeLog(entity.videoStatisticsEntity.tab, entity.contentTag, entity.vid, entity.url, "more_zone", String.valueOf(entity.itemPosition + 1), entity.videoType,
                    entity.refreshTimeStampMs, action, jObject);
        } catch (Exception e) {

        }
        // Outside the try, so it runs whether or not logging succeeded. It posts the item position
        // with type 10018, and entity must be non-null here.
        EventBus.getDefault().post(new TabParamBuilder().setObj(entity.itemPosition).setType(10018));

    }
}
