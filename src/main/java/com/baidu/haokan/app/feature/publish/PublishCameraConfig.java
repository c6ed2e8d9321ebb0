/*
 * Keeps the camera section of a JSON config as a static string, alongside static timeout values.
 */
package com.baidu.haokan.app.feature.publish;

import android.text.TextUtils;

import org.json.JSONObject;

public class PublishCameraConfig {
    public static String cameraConfig;
    public static long shortTimeout = 6;
    public static long mediumTimeout = 300;
    public static long longTimeout = 400;

    public static void updateConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            JSONObject data = new JSONObject(config);
            // A missing "camera" object throws here, and the catch clears the value; empty input
            // instead returns early and keeps the previous one.
            cameraConfig = data.optJSONObject("camera").toString();
        } catch (Exception e) {
            cameraConfig = null;
        }
    }
}
