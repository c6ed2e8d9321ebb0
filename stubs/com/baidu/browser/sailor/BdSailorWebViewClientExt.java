// Stand-in for the maker's browser kernel extra page callbacks (com.baidu.browser.sailor), not served.
package com.baidu.browser.sailor;

public class BdSailorWebViewClientExt {

    /** The first screen of the page is painted (the platform's "page commit visible"). */
    public void onFirstScreenPaintFinishedExt(BdSailorWebView view, String url) {
    }
}
