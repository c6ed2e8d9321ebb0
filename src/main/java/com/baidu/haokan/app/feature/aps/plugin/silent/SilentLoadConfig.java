/*
 * Keeps the preload configuration JSON in private SharedPreferences and reads it back as
 * SilentLoadData through Gson. Saving an empty string is ignored. A successful save asks
 * SilentLoader.load to run five seconds later on the UI thread, but load acts only on its first
 * call in a process.
 */
package com.baidu.haokan.app.feature.aps.plugin.silent;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.haokan.net.GsonUtil;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.UiUtils;

/**
 * 负责预载配置的持久化
 *
 * @hide
 */
public class SilentLoadConfig {

    private static final String SP_NAME = "hk_plugin_slient_loader";
    private static final String PREFS_KEY = "hk_plugin_load_config";

    public static void saveConfig(String configJson) {
        if (TextUtils.isEmpty(configJson)) {
            return;
        }
        try {
            // apply writes to disk in the background, but the in-memory value is visible at once,
            // so the delayed load reads the new JSON.
            getSharedPreferences().edit().putString(PREFS_KEY, configJson).apply();
            UiUtils.runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    SilentLoader.load();
                }
            }, 5000L);
        } catch (Exception e) {
        }
    }

    public static SilentLoadData loadConfig() {
        String jsonStr = getSharedPreferences().getString(PREFS_KEY, null);
        if (TextUtils.isEmpty(jsonStr)) {
            // Returns null when nothing has been saved, and SilentLoader.load treats that as no
            // preloading.
            return null;
        }
        return GsonUtil.fromJson(jsonStr, SilentLoadData.class);
    }

    public static SharedPreferences getSharedPreferences() {
        return AppContext.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

}
