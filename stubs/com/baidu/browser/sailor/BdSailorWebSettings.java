// Stand-in for the maker's browser kernel settings (com.baidu.browser.sailor), not served: it sets
// the platform web view's settings.
package com.baidu.browser.sailor;

import android.webkit.WebSettings;

/**
 * Passes each setting straight to the platform WebSettings given to the constructor and returned
 * by getWebSettings; it must be non-null, as every other method calls it.
 */
public class BdSailorWebSettings {
    private final WebSettings settings;

    public BdSailorWebSettings(WebSettings settings) {
        this.settings = settings;
    }

    public WebSettings getWebSettings() {
        return settings;
    }

    public void setSupportMultipleWindows(boolean support) {
        settings.setSupportMultipleWindows(support);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        settings.setLoadWithOverviewMode(overview);
    }

    public void setUseWideViewPort(boolean use) {
        settings.setUseWideViewPort(use);
    }

    public void setTextZoom(int textZoom) {
        settings.setTextZoom(textZoom);
    }

    public void setGeolocationEnabled(boolean enabled) {
        settings.setGeolocationEnabled(enabled);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    public void setDomStorageEnabled(boolean enabled) {
        settings.setDomStorageEnabled(enabled);
    }

    public void setUserAgentString(String ua) {
        settings.setUserAgentString(ua);
    }

    public String getUserAgentString() {
        return settings.getUserAgentString();
    }

    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }

    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        settings.setMediaPlaybackRequiresUserGesture(require);
    }

    public void setMixedContentMode(int mode) {
        settings.setMixedContentMode(mode);
    }
}
