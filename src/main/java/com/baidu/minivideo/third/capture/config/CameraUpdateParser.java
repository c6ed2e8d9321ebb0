/*
 * Parses the camera config JSON and stores the karaoke share switch and the 1080p flag as
 * preferences.
 */
package com.baidu.minivideo.third.capture.config;

import android.text.TextUtils;

import com.baidu.rm.utils.PrefsCache;

import org.json.JSONException;
import org.json.JSONObject;

public final class CameraUpdateParser {
    public static void parseCamera(String source) throws JSONException {
        // Invalid JSON throws here before anything is stored. Each step below has its own catch,
        // so one failing does not stop the other.
        JSONObject jsonObject = new JSONObject(source);
        try {
            parseKaraokeConfig(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A missing key reads as 0, so only an explicit 1 turns 1080p on.
            int srecProfile = jsonObject.optInt(IS_1080P_ENABLE, 0);
            ArUpdateConfig.onDu1080pSupportUpdate(srecProfile == 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final static String KEY_SHARE_KARAOKE_SHOW = "share_keraoke_show";

    public static void parseKaraokeConfig(final JSONObject camera_json) {
        if (camera_json == null) {
            return;
        }
        final JSONObject music_json = camera_json.optJSONObject("cloud_music");
        if (music_json == null) {
            return;
        }
        // Stores true only for the string "1", and a missing switch defaults to "0", which stores
        // false. A missing cloud_music object leaves the stored value unchanged.
        PrefsCache.putBoolean3("sp_mini_vlog", KEY_SHARE_KARAOKE_SHOW,
                TextUtils.equals(music_json.optString("share_chorus_switch", "0"), "1"));
    }

    public final static String KEY_UGC_RESOLUTION_SWITCH = "resolution_switch";
    public final static String IS_1080P_ENABLE = "is_1080p_enable";
}
