package com.baidu.haokan.activity.sailor.webview;

import com.baidu.webkit.sdk.WebView;

/**
 * WebViewHolder: holds a shared web view.
 */
public class WebViewHolder {

    /**
     * WebViewManager.updateWebView overwrites this, so all registered holders share one instance.
     */
    public WebView webView;
}
