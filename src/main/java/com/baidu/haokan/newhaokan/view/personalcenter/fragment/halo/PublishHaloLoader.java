/*
 * Requests published halo data from a given API path and hands the parsed HaloPublishDataEntity to
 * a LoadCallback. One shared instance comes from getInstance. requestPublishData checks the url,
 * sends index_id inside a single data parameter, then checks the response, its status, its data
 * object and the parse, in that order. The first problem found is reported through onFailed with a
 * short message.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.fragment.halo;

import android.text.TextUtils;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.net.JsonUtils;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.HaloPublishDataEntity;

import org.json.JSONObject;

/**
 * 加载发布的光圈信息
 */

public class PublishHaloLoader {


    /***
     * 加载到信息之后的回调
     */
    public interface LoadCallback {
        void onLoaded(HaloPublishDataEntity entity);

        void onFailed(String msg);
    }


    public static PublishHaloLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Every outcome ends in exactly one callback call, either onLoaded or onFailed; when callback
     * is null, results and errors are silently dropped.
     */
    public void requestPublishData(String url, long index_id, LoadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            notifyFailure("url is invalid", callback);
            return;
        }

        // The request carries one data parameter; for example, index_id 20 gives
        // method=post&index_id=20.
        StringBuilder dataBuilder = new StringBuilder();
        dataBuilder.append("method=post");
        dataBuilder.append("&index_id=").append(index_id);

        HttpPoolManager.get(ApiConstant.getApiBase(url), ApiParams.build("data", dataBuilder.toString()), new JsonListener() {
            @Override
            public void onLoad(JSONObject response) {
                if (response == null) {
                    notifyFailure("response is null", callback);
                    return;
                }

                // A missing status reads as -1, so it fails just like any nonzero status.
                int status = response.optInt("status", -1);
                if (status != 0) {
                    notifyFailure("request status != 0", callback);
                    return;
                }

                JSONObject data = response.optJSONObject("data");
                if (data == null) {
                    notifyFailure("response data is null", callback);
                    return;
                }

                // The data object is reserialized and parsed; a null result from fromJson is
                // reported as a format error.
                HaloPublishDataEntity entity = JsonUtils.fromJson(data.toString(), HaloPublishDataEntity.class);
                if (entity != null) {
                    if (callback != null) {
                        callback.onLoaded(entity);
                    }
                } else {
                    notifyFailure("json format error", callback);
                }
            }

            @Override
            public void onFailed(String message) {
                // The network message is discarded; callers only see the fixed text request
                // onFailed.
                notifyFailure("request onFailed", callback);
            }
        });
    }

    private void notifyFailure(String msg, LoadCallback callback) {
        if (callback != null) {
            callback.onFailed(msg);
        }
    }

    /**
     * Holder class: INSTANCE is created once, when getInstance first loads this class.
     */
    static class SingletonHolder {
        public static final PublishHaloLoader INSTANCE = new PublishHaloLoader();
    }

}
