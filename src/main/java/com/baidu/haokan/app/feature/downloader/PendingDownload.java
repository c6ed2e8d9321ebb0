/*
 * Holds what DownloadBridge tracks per task in taskMap: the target WebView, the JavaScript
 * callback name and the registered listener.
 */
package com.baidu.haokan.app.feature.downloader;

import com.baidu.haokan.widget.WebView;

/**
 * 下载任务类
 */
public class PendingDownload {
    public WebView webView;
    public String callbackName;
    public DownloadCallback2 downloadListener;

    public PendingDownload(WebView webView, String callbackName) {
        this.webView = webView;
        this.callbackName = callbackName;
    }
}
