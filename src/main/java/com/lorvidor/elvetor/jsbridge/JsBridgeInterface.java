package com.lorvidor.elvetor.jsbridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.lorvidor.elvetor.eventbus.WebMessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The message page's object on its bridge: postMessage(action, data) hands the page's request
 * to its screen, as a WebMessageEvent on the main thread.
 */
public class JsBridgeInterface implements JsBridgeWebView.Attachable {
    private final Activity activity;
    private JsBridgeWebView webView;

    public JsBridgeInterface(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void attach(JsBridgeWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void postMessage(final String action, final String data) {
        activity.runOnUiThread(() -> EventBus.getDefault().post(
                new WebMessageEvent(action, data, webView == null ? null : webView.getUrl())));
    }
}
