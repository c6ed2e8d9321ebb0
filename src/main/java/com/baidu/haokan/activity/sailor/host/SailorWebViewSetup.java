package com.baidu.haokan.activity.sailor.host;

import com.baidu.browser.sailor.BdSailorWebSettings;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.haokan.Application;
import com.baidu.haokan.external.kpi.UserAgentUtils;
import com.baidu.haokan.utils.XSWJavascriptInterface;

/**
 * Sets up a Sailor web view the way the app's own web pages are set up: scripts and DOM storage
 * on, the app's user agent, and the page bridge (Xsw) that the app's pages call.
 */
public final class SailorWebViewSetup {

    private SailorWebViewSetup() {
    }

    public static void configure(BdSailorWebView webView) {
        if (webView == null) {
            return;
        }
        BdSailorWebSettings settings = webView.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setUserAgentString(UserAgentUtils.getUserAgent(Application.get()));
        }
        XSWJavascriptInterface.attachWebView(webView.getCurrentWebView());
    }
}
