/*
 * Reads an ad video's URL, cover, duration and Wi-Fi autoplay flag from JSON through parse. On
 * construction it passes a non-empty cover URL to ImageLoader.clearCache.
 */
package com.baidu.fc.sdk;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 广告视频类
 */
public class AdVideoInfo {

    /**
     * 广告视频地址
     */
    public String videoUrl;

    /**
     * 广告视频封面
     */
    public String videoCover;

    /**
     * 广告视频持续时间
     */
    public long duration;

    /**
     * 广告视频WIFI下是否自动播放
     */
    public boolean isWifiAutoPlay;

    private AdVideoInfo(JSONObject content) {
        // Missing keys give "", 0 and false.
        videoUrl = content.optString("url");
        videoCover = content.optString("cover");
        duration = content.optLong("duration");
        isWifiAutoPlay = content.optBoolean("wifi_auto_play");

        prefetchCover();
    }

    public void prefetchCover() {
        if (!TextUtils.isEmpty(videoCover)) {
            ImageLoader.instance.get().clearCache(videoCover);
        }
    }

    public static AdVideoInfo parse(JSONObject content) {
        return new AdVideoInfo(content);
    }
}
