/*
 * Static JSON helpers: exposes a shared user-info object and checks a key, counting a null object
 * as lacking it.
 */
package com.lorvidor.elvetor.uhrn.util;

import org.json.JSONObject;

public class JsonUtil {
    private static JSONObject userInfo;

    public static JSONObject getUserInfo() {
        return userInfo;
    }

    public static boolean hasKey(JSONObject json, String key) {
        return json != null && json.has(key);
    }
}
