package com.baidu.haokan.activity.sailor.config;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.browser.sailor.BdSailor;
import com.baidu.webkit.sdk.WebViewFactory;

/**
 * Decides whether a web page may open in the Sailor page (SailorWebViewActivity) rather than the
 * system web view page: the Sailor kernel must be there, and the URL must be a web address.
 */
public final class SailorGate {

    private SailorGate() {
    }

    /** The Sailor kernel is installed once the web kernel has been started in this process. */
    public static boolean isSailorInstalled() {
        return WebViewFactory.hasProvider() || BdSailor.getInstance().isInit();
    }

    /** Sailor pages are on when the kernel is installed. */
    public static boolean isEnabled() {
        return isSailorInstalled();
    }

    /** Only http and https pages open in the Sailor page. */
    public static boolean canUseSailor(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
