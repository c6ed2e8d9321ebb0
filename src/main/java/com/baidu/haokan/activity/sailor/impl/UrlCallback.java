package com.baidu.haokan.activity.sailor.impl;

import com.baidu.browser.sailor.BdSailorWebView;

/**
 * Told which URL the web view handed out and how: 0 a video download, 1 a phone call, 4 any other
 * link or download.
 */
public interface UrlCallback {
    void onUrl(BdSailorWebView view, String url, int type);
}
