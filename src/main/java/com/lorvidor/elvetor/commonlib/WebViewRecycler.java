package com.lorvidor.elvetor.commonlib;

import android.webkit.WebView;
import com.lorvidor.elvetor.jsbridge.JsBridgeWebView;

public class WebViewRecycler {
    public static void recycle(com.lorvidor.elvetor.utilView.TouchWebview arg0) {
        // GEN
    }

    public static void destroy(JsBridgeWebView arg0) {
        // GEN
    }

    public static void release(WebView arg0) {
        // GEN
    }

    public static void destroy(com.lorvidor.elvetor.utilView.TouchWebview arg0) {
        // GEN
    }
}
