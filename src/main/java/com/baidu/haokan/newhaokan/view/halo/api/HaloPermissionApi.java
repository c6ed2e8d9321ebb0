/*
 * Starts two halo permission requests: a publish auth check and a per-video mood access lookup.
 * Each has its own listener interface and callback class. The static isLoading flag is set here
 * and cleared by PublishAuthCallback on both success and failure, so a new auth request is not
 * sent while one is pending.
 */
package com.baidu.haokan.newhaokan.view.halo.api;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloPublishPermInfo;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloShareStyle;

import java.util.HashMap;

public class HaloPermissionApi {
    /**
     * Shared with PublishAuthCallback and stays true until that callback finishes.
     */
    public static boolean isLoading;

    public interface PublishAuthListener {
        void onLoaded(HaloPublishPermInfo permInfo);

        void onFailed();
    }

    public static void loadPublishAuth(PublishAuthListener listener) {
        if (isLoading) {
            // A call made while loading is dropped, and its listener is never called.
            return;
        }
        isLoading = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("data", "");
        String url = ApiConstant.getApiBase("halo/auth");
        HttpPoolManager.get(url, params, new PublishAuthCallback(listener));
    }

    public interface MoodAccessListener {
        void onLoaded(HaloShareStyle shareStyle);

        void onFailed();
    }

    public static void fetchMoodAccess(String vid, MoodAccessListener listener) {
        final String params = "method=post&vid=" + vid;
        HttpPoolManager.get(ApiConstant.getApiBase("halo/getMoodAccess"), ApiParams.buildParams("data", params), new MoodAccessCallback(listener));
    }
}
