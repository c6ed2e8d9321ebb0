package com.lorvidor.elvetor.jsbridge.util;

import android.webkit.WebView;
import org.json.JSONObject;

public class JsBridgeUtils {
    private static JSONObject userInfo;

    public static boolean canGoBack(com.lorvidor.elvetor.utilView.TouchWebview arg0) {
        return false; // GEN
    }

    public static JSONObject getUserInfo() {
        return userInfo;
    }

    public static boolean canGoBack(WebView arg0) {
        return false; // GEN
    }

    public static JSONObject buildLoginResult() {
        return null; // GEN
    }
}
