/*
 * Sends like and unlike requests for a video to the video/v1/like endpoint and reports the result
 * through a LikeManager.LikeCallback. like and unlike both call sendLikeRequest with empty strKey,
 * source, type and from values. like also asks PushGuideScheduler to trigger its "like" scene
 * right after the request is queued.
 */
package com.baidu.haokan.app.feature.collection;

import android.text.TextUtils;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.external.push.guide.PushGuideScheduler;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.rm.utils.UrlUtils;

import org.json.JSONObject;

public class LikeApi {
    public static void like(String vid, String bs, String ideaId, final LikeManager.LikeCallback callback) {
        sendLikeRequest(vid, "", true, bs, "", "", ideaId, "", callback);
        PushGuideScheduler.getInstance().triggerScenes("like");
    }

    /**
     * Unlike returns at once on an empty vid, so the callback is never called in that case.
     */
    public static void unlike(String vid, String bs, String ideaId, final LikeManager.LikeCallback callback) {
        if (TextUtils.isEmpty(vid)) {
            return;
        }

        sendLikeRequest(vid, "", false, bs, "", "", ideaId, "", callback);
    }

    // 点赞的业务接口
    public static void sendLikeRequest(String urlKey, String strKey, boolean like, String bs, String source, String type, String ideaId, String from, final LikeManager.LikeCallback callback) {

        // The vid field comes from source when type is "1" and from strKey otherwise. like and
        // unlike pass an empty type and strKey, so they always send an empty vid and identify the
        // video only through url_key.
        String locId;
        if ("1".equalsIgnoreCase(type)) {
            locId = source;
        } else {
            locId = strKey;
        }

        // Example: unlike("v1", "b", "i", cb) sends
        // method=get&url_key=v1&vid=&bs=b&type=0&source_type=&from=&idea_id=i, with only url_key
        // URL-encoded.
        String dataValue = "method=get" + "&url_key=" + UrlUtils.encodeUrl(urlKey) + "&vid=" + locId + "&bs=" + bs + "&type=" + (like ? "1" : "0") + "&source_type=" + type + "&from=" + from + "&idea_id=" + ideaId;
        HttpPoolManager.request(ApiConstant.getApiBase("video/v1/like"),
                ApiParams.buildParams("data", dataValue),
                new JsonListener() {
                    @Override
                    public void onFailed(String error) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onLoad(JSONObject json) {
                        // A null body gives the caller no callback at all.
                        if (json == null) {
                            return;
                        }

                        // optInt treats a missing "status" as 0, so a body without that field is
                        // reported as success.
                        if (json.optInt("status") == 0) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
    }
}
