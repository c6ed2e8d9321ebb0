/*
 * Offers a static putStyle that takes a JSON request body and a style string.
 */
package com.lorvidor.elvetor.util;

import org.json.JSONObject;

public class StyleUtil {
    public static void putStyle(JSONObject body, String style) {
    }
}
