package com.lorvidor.elvetor.commonlib;

import android.webkit.WebView;

/** Takes a screen's web view down when the screen goes (see WebViewRecycler). */
public class ViewRecycler {
    public static void destroyWebView(WebView webView) {
        WebViewRecycler.destroy(webView);
    }

    public static void release(WebView webView) {
        WebViewRecycler.destroy(webView);
    }

    public static void recycle(WebView webView) {
        WebViewRecycler.destroy(webView);
    }

    public static void destroy(WebView webView) {
        WebViewRecycler.destroy(webView);
    }
}
