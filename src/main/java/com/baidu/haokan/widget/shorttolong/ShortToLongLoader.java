/*
 * Holds one shared loader that requests the long-video recommendation data for a short video and
 * also sends click logs. loadLongVideo sets isLoading and LoadCallback2 clears it when the reply
 * arrives, so only one request is in flight at a time. Calls made in the meantime are dropped
 * without calling their callback.
 */
package com.baidu.haokan.widget.shorttolong;

import android.text.TextUtils;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.video.DetailTipConfig;
import com.baidu.haokan.http.HttpPoolManager;

import java.util.HashMap;

/**
 * 短视频加载长视频推荐列表数据
 */
public class ShortToLongLoader {

    public static volatile ShortToLongLoader instance;
    /**
     * Set by loadLongVideo and cleared by LoadCallback2; it is volatile so that a reset made on
     * another thread is seen by later callers.
     */
    public volatile boolean isLoading;
    public String apiPath;

    public ShortToLongLoader() {
        isLoading = false;
        apiPath = ApiConstant.API_SHORT_TO_LONG;
    }

    public static ShortToLongLoader getInstance() {
        if (instance == null) {
            synchronized (DetailTipConfig.class) {
                if (instance == null) {
                    instance = new ShortToLongLoader();
                }
            }
        }
        return instance;
    }

    public interface LoadCallback {

        /**
         * 加载完毕
         */
        void onLoaded(ShortToLongEntity entity);

        /**
         * 加载异常
         */
        void onFailed(String error);
    }

    /**
     * 加载数据
     */
    public void loadLongVideo(String vid, String refreshid, String isfrom, String loc, LoadCallback callback) {
        if (!isLoading) {
            isLoading = true;
            HashMap<String, String> params = buildParams(vid, refreshid, isfrom, loc);
            HttpPoolManager.get(ApiConstant.getApiBase(apiPath), params, new LoadCallback2(this, callback));
        }
    }

    /**
     * Packs all query values into one "data" parameter. For example, vid "v1", loc "feed", isfrom
     * "x" and an empty refreshid give "method=get&vid=v1&source=feed&isfrom=x&refreshid=" followed
     * by the current time in milliseconds.
     */
    private HashMap<String, String> buildParams(String vid, String refreshid, String isfrom, String loc) {
        HashMap<String, String> params = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        sb.append("method=get");
        sb.append("&vid=").append(vid);
        sb.append("&source=").append(loc);
        sb.append("&isfrom=").append(isfrom);
        sb.append("&refreshid=").append(TextUtils.isEmpty(refreshid) ? String.valueOf(System.currentTimeMillis()) : refreshid);
        params.put("data",sb.toString());
        return params;
    }

    public void reportLog(String vid, String type, String cardType) {
        HashMap<String, String> params = new HashMap<>();
        // Sends vid, type and card_type as one string under the key shortreclong/log, without
        // checking or setting isLoading.
        params.put("shortreclong/log","method=get&vid=" + vid + "&type=" + type + "&card_type=" + cardType);
        HttpPoolManager.get(ApiConstant.getApiBase("shortreclong/log"), params, new LogCallback(this));
    }
}
