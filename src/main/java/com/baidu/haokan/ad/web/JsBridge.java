package com.baidu.haokan.ad.web;

import android.webkit.ValueCallback;

import com.baidu.browser.sailor.BdSailorWebView;

import java.util.Map;

/**
 * The landing page's web view as the ad callbacks and script helpers see it (AdWebView),
 * whichever engine shows the page: the system web view or the kernel web view. Exactly one of
 * the two is given; destroy() lets go of it.
 */
public class JsBridge implements AdWebView {
    private android.webkit.WebView webView;
    private BdSailorWebView sailorWebView;

    public JsBridge(android.webkit.WebView webView, BdSailorWebView sailorWebView) {
        this.webView = webView;
        this.sailorWebView = sailorWebView;
    }

    @Override
    public boolean canGoBack() {
        if (webView != null) {
            return webView.canGoBack();
        }
        return sailorWebView != null && sailorWebView.canGoBack();
    }

    @Override
    public String getTitle() {
        if (webView != null) {
            return webView.getTitle();
        }
        return sailorWebView == null ? null : sailorWebView.getTitle();
    }

    @Override
    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        } else if (sailorWebView != null) {
            sailorWebView.loadUrl(url);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (webView != null) {
            webView.loadUrl(url, additionalHttpHeaders);
        } else if (sailorWebView != null) {
            sailorWebView.loadUrl(url, additionalHttpHeaders);
        }
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        if (webView != null) {
            webView.evaluateJavascript(script, resultCallback);
        } else if (sailorWebView != null) {
            sailorWebView.evaluateJavascript(script, resultCallback);
        }
    }

    public void destroy() {
        webView = null;
        sailorWebView = null;
    }
}
