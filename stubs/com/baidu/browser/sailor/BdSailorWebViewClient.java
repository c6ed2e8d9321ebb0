// Stand-in for the maker's browser kernel page callbacks (com.baidu.browser.sailor), not served. The
// defaults load every URL in place and ignore the events.
package com.baidu.browser.sailor;

import android.graphics.Bitmap;

public class BdSailorWebViewClient {

    public void onPageStarted(BdSailorWebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(BdSailorWebView view, String url) {
    }

    public void onReceivedError(BdSailorWebView view, int errorCode, String description, String failingUrl) {
    }

    public boolean shouldOverrideUrlLoading(BdSailorWebView view, String url) {
        return false;
    }
}
