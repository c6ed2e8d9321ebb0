// Stand-in for the maker's browser kernel chrome callbacks (com.baidu.browser.sailor), not served.
// The defaults do what the platform does when nobody handles the event.
package com.baidu.browser.sailor;

import android.net.Uri;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;

import com.baidu.webkit.sdk.GeolocationPermissions;
import com.baidu.webkit.sdk.WebChromeClient;

/**
 * Host-overridable callbacks for progress, titles, custom views, geolocation, console messages and
 * file choosers; the void defaults do nothing and the boolean ones return false.
 */
public class BdSailorWebChromeClient {

    public void onProgressChanged(BdSailorWebView view, int newProgress) {
    }

    public void onReceivedTitle(BdSailorWebView view, String title) {
    }

    public boolean onShowCustomView(BdSailorWebView view, View customView, WebChromeClient.CustomViewCallback callback) {
        return false;
    }

    public boolean onHideCustomView(BdSailorWebView view) {
        return false;
    }

    public void onGeolocationPermissionsShowPrompt(BdSailorWebView view, String origin, GeolocationPermissions.Callback callback) {
    }

    public boolean onConsoleMessage(BdSailorWebView view, ConsoleMessage consoleMessage) {
        return false;
    }

    public void openFileChooser(BdSailorWebView view, ValueCallback<Uri> valueCallback) {
    }

    public void openFileChooser(BdSailorWebView view, ValueCallback<Uri> valueCallback, String acceptType) {
    }

    public void openFileChooser(BdSailorWebView view, ValueCallback<Uri> valueCallback, String acceptType, String capture) {
    }

    public boolean onShowFileChooser(BdSailorWebView view, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        return false;
    }
}
