package com.lorvidor.elvetor.commonlib;

import android.webkit.WebView;
import com.lorvidor.elvetor.jsbridge.JsBridgeWebView;

public class ViewRecycler {
    public static void destroyWebView(WebView arg0) {
        // GEN
    }

    public static void release(com.lorvidor.elvetor.utilView.TouchWebview arg0) {
        // GEN
    }

    public static void recycle(WebView arg0) {
        // GEN
    }

    public static void recycle(JsBridgeWebView arg0) {
        // GEN
    }

    public static void destroy(com.lorvidor.elvetor.utilView.TouchWebview arg0) {
        // GEN
    }
}
