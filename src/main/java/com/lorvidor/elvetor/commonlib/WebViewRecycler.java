package com.lorvidor.elvetor.commonlib;

import android.view.ViewGroup;
import android.webkit.WebView;

/** Takes a screen's web view down when the screen goes: out of its parent, stopped, destroyed. */
public class WebViewRecycler {
    public static void destroy(WebView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.loadUrl("about:blank");
        webView.removeAllViews();
        webView.destroy();
    }

    public static void recycle(WebView webView) {
        destroy(webView);
    }

    public static void release(WebView webView) {
        destroy(webView);
    }
}
