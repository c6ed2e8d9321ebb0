/*
 * Holds the server-sent background-play config and the user's local switches, all persisted
 * through PreferenceUtils2. updateConfig stores the raw JSON both in memory and in preferences.
 * isBackgroundPlayEnabled reads the memory copy first and falls back to preferences, for example
 * after a process restart. The user switch and the one-time fullscreen guide flag are plain int
 * preferences, where 1 means on or shown. Young mode forces both the enabled check and the guide
 * check to false.
 */
package com.baidu.haokan.app.hkvideoplayer.backgroundplay;

import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.utils.PreferenceUtils2;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

public class BackgroundPlayConfig {

    private static final String KEY_BACKGROUND_PLAY = "key_background_play";

    /**
     * In-memory copy of the last accepted config; it is null until updateConfig runs in this
     * process, so reads then fall back to preferences.
     */
    private static String configJson;

    /**
     * 更新配置
     */
    public static void updateConfig(String config) {
        // Empty input is ignored, so the previously stored config stays in effect.
        if (TextUtils.isEmpty(config)) {
            return;
        }
        PreferenceUtils2.putString(KEY_BACKGROUND_PLAY, config);

        configJson = config;
    }

    /**
     * 是否显示背景播放
     * 1 显示
     * 0 不显示
     */
    public static boolean isBackgroundPlayEnabled() {
        boolean result = false;
        String config = configJson;
        if (TextUtils.isEmpty(config)) {
            config = PreferenceUtils2.getString(KEY_BACKGROUND_PLAY, null);
        }
        if (!TextUtils.isEmpty(config)) {
            try {
                // Malformed JSON throws and is swallowed below, which leaves result false; a
                // missing key reads as 0 and is also false.
                JSONObject data = new JSONObject(config);

                int is_show_background = data.optInt("is_show_background");
                if (is_show_background == 1) {
                    result = true;
                }
            } catch (Exception e) {
            }
        }
        return result && !YoungModeManager.getInstance().isYoungMode();
    }

    public static String getFullscreenPlayHint() {
        return Application.get().getResources().getString(R.string.video_fullscreen_play_here);
    }

    public static boolean isBackgroundPlaySwitchOn() {
        try {
            int value = PreferenceUtils2.getInt("key_background_play_switch", 0);
            return value == 1;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns the state after toggling, true only when it was just turned on; if a preference call
     * throws, it returns false whatever was written.
     */
    public static boolean toggleBackgroundPlaySwitch() {
        boolean currentState = false;
        try {
            if (isBackgroundPlaySwitchOn()) {
                PreferenceUtils2.putInt("key_background_play_switch", 0);
            } else {
                PreferenceUtils2.putInt("key_background_play_switch", 1);
                currentState = true;
            }
        } catch (Exception e) {
        }

        return currentState;
    }

    public static boolean shouldShowFullscreenGuide() {
        // Big-screen mode suppresses the guide whether or not it was already shown.
        if (IndexImmersiveMode.isBigScreenEnabled()) {
            return false;
        }

        boolean flag = false;
        try {
            int value = PreferenceUtils2.getInt("key_fullscreen_play_first_guide", 0);
            // The default of 0 means markFullscreenGuideShown has not stored 1 yet.
            flag = value == 0;
        } catch (Exception e) {
        }
        return flag && !YoungModeManager.getInstance().isYoungMode();
    }

    public static void markFullscreenGuideShown() {
        PreferenceUtils2.putInt("key_fullscreen_play_first_guide", 1);
    }

}
