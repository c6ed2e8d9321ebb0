/*
 * Sends like and unlike requests for videos to the video/v1/like API and keeps an in-memory list
 * of liked entries loaded from the local LitePal database. A lazily created singleton holds that
 * list and its loaded flag; unlike reloads the list from the database before sending its request,
 * and each error case of a request is reported to the UBC event reporter alongside the optional
 * LikeCallback.
 */
package com.baidu.haokan.app.feature.collection;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.push.guide.PushGuideScheduler;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.ubc.UbcEventReporter;

import java.net.URI;
import java.util.ArrayList;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class LikeManager {

    /**
     * Within this class it becomes true only when likes is reloaded, which happens on an unlike
     * with a non-empty key.
     */
    public boolean loaded;
    public ArrayList<LikeEntity> likes;
    public static volatile LikeManager instance;

    private LikeManager() {
        likes = new ArrayList<LikeEntity>();
        loaded = false;
    }

    /**
     * The null check is repeated inside the lock so two threads racing past the first check still
     * create only one instance.
     */
    public static LikeManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LikeManager.class) {
                if (instance == null) {
                    instance = new LikeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads all LikeEntity rows newest first by lasttime; a query failure or null result yields an
     * empty list, so callers never receive null.
     */
    private ArrayList<LikeEntity> queryLikes() {
        ArrayList<LikeEntity> likes = null;
        try {
            likes = (ArrayList<LikeEntity>) DataSupport.order("lasttime desc").find(LikeEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (likes == null) {
            likes = new ArrayList<LikeEntity>();
        }
        return likes;
    }

    public interface LikeCallback {
        void onSuccess();

        void onFailure();
    }


    public void like(Context context, LikeEntity favorite, VideoEntity entity, LikeCallback callback) {
        // Nothing is sent when favorite is null or has no URL; the request uses the LikeEntity's
        // url, vid and bs but the VideoEntity's nid and likeSourceType.
        if (null != favorite && !TextUtils.isEmpty(favorite.getUrl())) {
            // 点赞
            sendLikeRequest(context, favorite.getUrl(), favorite.getVid(), true, favorite.getBs(), entity.nid, entity.likeSourceType, callback);

            // 注册推送提醒 like事件
            PushGuideScheduler.getInstance().triggerScenes("like");

        }
    }

    public void unlike(Context context, VideoEntity entity, LikeCallback callback) {
        if (!TextUtils.isEmpty(entity.url)) {
            String host = null;
            String urlKey;
            try {
                URI uri = new URI(entity.url);
                host = uri.getHost();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Baijiahao article URLs are keyed by locId, everything else by the URL itself; an
            // unparsable URL leaves host null and falls to the URL key.
            if (!TextUtils.isEmpty(host) && host.startsWith("baijiahao.baidu.com")) {
                urlKey = entity.locId;
            } else {
                urlKey = entity.url;
            }
            refreshLikeState(context, urlKey);
            sendLikeRequest(context, entity.url, entity.vid, false, entity.bs, entity.nid, entity.likeSourceType, callback);
        }
    }

    private void refreshLikeState(Context context, String url) {
        // With an empty key, for instance a baijiahao URL whose locId is empty, the reload is
        // skipped, though the unlike request still goes out.
        if (!TextUtils.isEmpty(url)) {
            reloadLikes();
        }
    }

    private void reloadLikes() {
        likes = queryLikes();
        loaded = true;
    }

    public void reportLike(String eventType, String ext_errno, String ext_errstr, String vid, String logId) {
        JSONObject ext = UbcEventReporter.buildApiParams("", "video/v1/like", ext_errno, "", ext_errstr, logId, "", vid);

        UbcEventReporter.reportEventWithExt(UbcEventReporter.FROM_WEIBA, UbcEventReporter.TAG_WEIBA, UbcEventReporter.API,
                eventType, ext);
    }

    private final void sendLikeRequest(Context context, final String url, final String vid, final boolean isLike,
                                       final String bs, String nid, String likeSourceType, final LikeCallback callback) {

        String sidString = "";
        // When likeSourceType is 1 the vid parameter carries nid instead; for example nid 88 and
        // vid v1 with source type 1 send vid=88.
        if ("1".equalsIgnoreCase(likeSourceType)) {
            sidString = nid;
        } else {
            sidString = vid;
        }
        // Only url is URL-encoded; sid, bs and likeSourceType are appended as given, and type is 1
        // for like and 0 for unlike.
        String data = new StringBuilder()
                .append("method=get")
                .append("&url_key=")
                .append(UrlUtils.encodeUrl(url))
                .append("&vid=")
                .append(sidString)
                .append("&bs=")
                .append(bs)
                .append("&type=")
                .append(isLike ? "1" : "0")
                .append("&source_type=" + likeSourceType)
                .toString();

        HttpPoolManager.get(ApiConstant.getApiBase("video/v1/like"), ApiParams.of("data", data), new JsonListener() {
            @Override
            public void onLoad(JSONObject obj) {

                // A null response is reported as empty_result but neither callback method runs.
                if (obj == null) {
                    //反馈异常code：empty_result,错误描述为空
                    reportLike(UbcEventReporter.EMPTY_RESULT, "", "", vid, "");
                    return;
                }
                String logId = obj.optString("logid");
                if (obj.has("status")) {
                    int status = obj.optInt("status");
                    if (status == 0) {
                        if (null != callback) {
                            callback.onSuccess();
                        }
                    } else {
                        //反馈异常code：api_error，错误码为对应的status值
                        reportLike(UbcEventReporter.API_ERROR, String.valueOf(status), "", vid, logId);
                        if (null != callback) {
                            callback.onFailure();
                        }
                    }
                } else {
                    // A response without status is reported as empty_result with status as the
                    // error text.
                    reportLike(UbcEventReporter.EMPTY_RESULT, "", "status", vid, logId);
                    if (null != callback) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                if (null != callback) {
                    callback.onFailure();
                }
                reportLike(UbcEventReporter.API_REQUEST_ERROR, "", "", vid, "");
            }
        });
    }
}
