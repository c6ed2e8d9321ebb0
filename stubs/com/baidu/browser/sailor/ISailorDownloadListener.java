// Stand-in for the maker's browser kernel download callbacks (com.baidu.browser.sailor), not served.
package com.baidu.browser.sailor;

public interface ISailorDownloadListener {
    void onDownloadFlash(String url);

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);

    void onPlayVideo(String url);
}
