/*
 * Persists the record-video flag. setHasRecordVideo always stores it as its own int preference.
 * When configJson has been loaded, it also writes the flag into that JSON and saves the whole JSON
 * as a string preference.
 */
package com.baidu.minivideo.config;

import com.baidu.rm.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordConfig {
    public static JSONObject configJson;
    public static boolean isShootEnabled;
    public static boolean isUploadEnabled;
    public static boolean isCacheEnabled;

    public static void setHasRecordVideo(int hasRecordVideo) {
        saveHasShoot(hasRecordVideo);
        if (configJson == null) {
            return;
        }
        try {
            configJson.put("has_recordvideo", hasRecordVideo);
            saveConfig(configJson);
        } catch (JSONException e) {
        }
    }

    public static void saveConfig(JSONObject configJson) {
        if (null != configJson) {
            PreferenceUtils.putString("sava_config", configJson.toString());
        }
    }

    public static void saveHasShoot(int hasRecordVideo) {
        PreferenceUtils.putInt("save_has_shoot", hasRecordVideo);
    }
}
