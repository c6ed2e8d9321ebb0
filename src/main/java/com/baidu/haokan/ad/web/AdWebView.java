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

    /**
     * A page listener that hears only what it overrides: the page's start, end, errors, title,
     * url overrides and load progress. The 4-argument onReceivedError hands on to the 5-argument
     * one (isEntityErrorView false).
     */
    abstract class AdWebViewClientCallBack implements AdWebViewCore.WebViewClientCallback, AdWebViewCore.UrlCallback {
        @Override
        public void onPageStarted(AdWebView view, String url, android.graphics.Bitmap favIcon) {
        }

        @Override
        public void onPageFinished(AdWebView view, String url) {
        }

        @Override
        public void onReceivedError(AdWebView view, int errorCode, String description, String failingUrl) {
            onReceivedError(view, errorCode, description, failingUrl, false);
        }

        public void onReceivedError(AdWebView view, int errorCode, String description, String failingUrl, boolean isEntityErrorView) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(AdWebView view, String url) {
            return false;
        }

        @Override
        public void onReceivedTitle(AdWebView view, String title) {
        }

        @Override
        public void onPageProgress(AdWebView view, String url, int newProgress) {
        }
    }

    /**
     * Decides whether a page error is the host's to show (check); when it is, invalidate() lets
     * the host update its own state, and the web view shows no error view of its own.
     */
    interface AdWebViewErrorViewInterceptor extends AdWebViewCore.ErrorViewInterceptor {
        boolean check(AdWebView view, int errorCode, String description, String failingUrl);

        void invalidate();

        @Override
        default boolean onReceivedError(AdWebView view, int errorCode, String description, String failingUrl) {
            boolean intercepted = check(view, errorCode, description, failingUrl);
            if (intercepted) {
                invalidate();
            }
            return intercepted;
        }
    }
}
