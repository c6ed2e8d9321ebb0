package com.baidu.haokan.app.hkvideoplayer.config;

import android.text.TextUtils;

import com.baidu.haokan.app.hkvideoplayer.utils.PreferenceUtils2;

/**
 * The server's player config, as PlayerConfigReceiver hands it on: cached as sent, as
 * MiniVideoConfig caches its own.
 */
public class PlayerConfig {

    /** Empty input is ignored, so the config cached before stays. */
    public static void updateConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        PreferenceUtils2.putString("key_player_config", json);
    }
}
