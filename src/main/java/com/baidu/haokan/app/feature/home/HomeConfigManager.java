package com.baidu.haokan.app.feature.home;

import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils2;

/** Keeps the server's home-page config ("home_config") for HomeConfig to read. */
public final class HomeConfigManager {

    static final String KEY = "home_config";

    private HomeConfigManager() {
    }

    /** Stores the config; an empty one keeps the last. */
    public static void updateConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        PreferenceUtils2.putString(KEY, json);
        HomeConfig.reload();
    }
}
