package com.baidu.haokan.ad.web;

import android.webkit.ValueCallback;

import java.util.Map;

/**
 * Common view surface handed to callbacks and script helpers, whichever engine is used.
 */
public interface AdWebView {
    boolean canGoBack();
    String getTitle();
    void loadUrl(String url);
    void loadUrl(String url, Map<String, String> additionalHttpHeaders);
    void evaluateJavascript(String script, ValueCallback<String> resultCallback);
}
