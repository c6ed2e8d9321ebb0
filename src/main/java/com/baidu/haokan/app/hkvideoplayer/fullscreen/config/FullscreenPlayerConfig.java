package com.baidu.haokan.app.hkvideoplayer.fullscreen.config;

import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils2;

/**
 * The full-screen player's server config, kept as the raw string the common config delivers.
 */
public class FullscreenPlayerConfig {
    public static final String KEY_FULLSCREEN_PLAYER_CONFIG = "key_server_fullscreen_player_config";

    /**
     * Stores the config; an empty one keeps the previously stored config.
     */
    public static void loadDataConfig(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        PreferenceUtils2.putString(KEY_FULLSCREEN_PLAYER_CONFIG, data);
    }
}
