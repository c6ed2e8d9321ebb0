/*
 * Exposes a shared source object, and an addCommon call that receives a JSON object.
 */
package com.lorvidor.elvetor.util;

import org.json.JSONObject;

public class CommonLogUtil {
    private static Object source;

    public static Object getSource() {
        return source;
    }

    public static void addCommon(JSONObject arg0) {
    }
}
