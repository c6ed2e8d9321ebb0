/*
 * Keeps a process-wide map of web view holders keyed by string and can point every registered
 * holder at one shared web view.
 */
package com.baidu.haokan.activity.sailor.webview;

import android.content.Context;

import com.baidu.webkit.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * WebViewManager: keeps the web view holders and points them at a shared web view.
 */
public class WebViewManager {

    public static WebViewManager instance;

    public Map<String, WebViewHolder> holders;

    public Context appContext;

    private WebViewManager(Context context) {
        holders = new HashMap<>();
        appContext = context;
    }

    /**
     * The first caller's context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static WebViewManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WebViewManager.class) {
                if (instance == null) {
                    instance = new WebViewManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * With no holders registered, nothing changes.
     */
    public void updateWebView(WebView webView) {
        for (WebViewHolder holder : holders.values()) {
            holder.webView = webView;
        }
    }
}
