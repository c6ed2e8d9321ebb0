// Stand-in for the maker's web kernel cookie store (com.baidu.webkit.sdk.CookieManager), not served:
// it hands on to the platform's CookieManager, which the system WebView reads.
package com.baidu.webkit.sdk;

public class CookieManager {
    private static CookieManager sInstance;

    private CookieManager() {
    }

    public static synchronized CookieManager getInstance() {
        if (sInstance == null) {
            sInstance = new CookieManager();
        }
        return sInstance;
    }

    private android.webkit.CookieManager system() {
        return android.webkit.CookieManager.getInstance();
    }

    public void setAcceptCookie(boolean accept) {
        system().setAcceptCookie(accept);
    }

    public void setAcceptThirdPartyCookies(android.webkit.WebView webView, boolean accept) {
        if (webView != null) {
            system().setAcceptThirdPartyCookies(webView, accept);
        }
    }

    public void setCookie(String url, String value) {
        system().setCookie(url, value);
    }

    public String getCookie(String url) {
        return system().getCookie(url);
    }

    public void removeAllCookie() {
        system().removeAllCookies(null);
    }

    public void flush() {
        system().flush();
    }
}
