package com.baidu.haokan.activity.sailor.impl;

import android.graphics.Bitmap;

import com.baidu.browser.sailor.BdSailorWebView;

/**
 * What the page hosting a Sailor web view hears of its page: the load events, title and first paint,
 * and whether it takes over a URL.
 */
public interface SailorWebListener {

    void onPageStarted(BdSailorWebView view, String url, Bitmap favicon);

    void onPageFinished(BdSailorWebView view, String url);

    void onReceivedError(BdSailorWebView view, int errorCode, String description, String failingUrl);

    boolean shouldOverrideUrlLoading(BdSailorWebView view, String url);

    void onReceivedTitle(BdSailorWebView view, String title);

    void onFirstScreenPaintFinishedExt(BdSailorWebView view, String url);
}
