/*
 * Caches the mini-video config JSON in preferences and reads the goto_detail_play switch from it,
 * so the switch stays off until updateConfig has stored a payload.
 */
package com.baidu.haokan.app.hkvideoplayer.config;

import android.text.TextUtils;

import com.baidu.haokan.app.hkvideoplayer.utils.PreferenceUtils2;

import org.json.JSONObject;

/**
 * 小视频配置类 - 管理 goto_detail_play 等与小视频播放体验相关的开关
 */
public class MiniVideoConfig {

    /**
     * 小视频是否开启跳详情播放
     * @return true 表示开启
     */
    public static boolean isGotoDetailPlayEnabled() {
        String json = PreferenceUtils2.getString("key_feed_mini_video", null);
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject obj = new JSONObject(json);
            // optInt gives 0 for a missing key, so only an explicit 1 turns it on; unreadable JSON
            // yields false.
            return obj.optInt("goto_detail_play") == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 更新小视频配置缓存
     * @param json 小视频配置 JSON 字符串
     */
    public static void updateConfig(String json) {
        // An empty payload leaves the cached config in place.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        PreferenceUtils2.putString("key_feed_mini_video", json);
    }
}
