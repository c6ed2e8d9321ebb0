/*
 * Holds ad request spacing settings. fromJson returns null for a null object; otherwise it fills
 * each field from its key, using the optInt fallback when the key is missing or not a number.
 */
package com.baidu.fc.sdk;

import org.json.JSONObject;

public class AdRequestConfig {
    public int firstRequestPos = 4;
    public int tailInterval = 9;
    public int intervalRequest = 2;

    public static AdRequestConfig fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdRequestConfig config = new AdRequestConfig();
        config.firstRequestPos = json.optInt("first_request_pos", 4);
        config.tailInterval = json.optInt("tail_interval", 10);
        config.intervalRequest = json.optInt("interval_request", 2);
        return config;
    }
}
