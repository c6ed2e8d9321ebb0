/*
 * Tracks which share channels are switched on for video detail. loadDataConfig only stores the raw
 * JSON array text in preferences; refreshEnabledNames later parses that stored copy into the
 * static enabledShareNames list, so loading alone leaves the list unchanged. defaultShareNames
 * holds two fixed entries built at class load.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareChannelConfig {
    public static ArrayList enabledShareNames;
    public static ArrayList defaultShareNames;

    static {
        enabledShareNames = new ArrayList();
        defaultShareNames = new ArrayList();
        defaultShareNames.add("wechat");
        defaultShareNames.add("friends_circle");
    }

    public static void loadDataConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        saveConfig(config);
    }

    public static void refreshEnabledNames() {
        String savedConfig = getSavedConfig();
        // With nothing stored, the previous list is kept rather than cleared.
        if (TextUtils.isEmpty(savedConfig)) {
            return;
        }
        // Cleared before parsing, so a malformed config leaves only the names added before the
        // failure.
        enabledShareNames.clear();
        try {
            JSONArray data = new JSONArray(savedConfig);
            for (int i = 0; i < data.length(); i++) {
                // A non-object element throws here, and the catch below ends the whole parse.
                JSONObject item = (JSONObject) data.get(i);
                String name = item.optString("name");
                // Each name is added at most once: [{"name":"wechat","switch":1},{"name":"qq"}]
                // gives ["wechat"], since a missing switch counts as 0.
                if (TextUtils.isEmpty(name) || enabledShareNames.contains(name)) {
                    continue;
                }
                if (item.optInt("switch", 0) == 1) {
                    enabledShareNames.add(name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveConfig(String config) {
        PreferenceUtils2.putString("video_deatil_share", config);
    }

    public static String getSavedConfig() {
        return PreferenceUtils2.getString("video_deatil_share", "");
    }
}
