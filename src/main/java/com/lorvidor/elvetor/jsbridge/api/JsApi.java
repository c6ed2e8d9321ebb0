/*
 * Parses each page request, builds a reply that calls back into the page on the main thread, and
 * offers both to every JsApiCallback hook.
 */
package com.lorvidor.elvetor.jsbridge.api;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.lorvidor.elvetor.jsbridge.JsBridgeWebView;
import com.lorvidor.elvetor.jsbridge.callback.JsApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The object that a page's script calls: call(json, callbackName) hands the parsed request to the
 * screen's JsApiCallback, and the screen's answer goes back to the page's window[callbackName].
 */
public class JsApi implements JsBridgeWebView.Attachable {
    private final JsApiCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private JsBridgeWebView webView;

    public JsApi(JsApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void attach(JsBridgeWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void call(String json, final String callbackName) {
        if (callback == null) {
            return;
        }
        JSONObject data;
        // Malformed JSON, or a null string, drops the call with no reply, so the page's callback
        // never fires.
        try {
            data = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return;
        }
        com.lorvidor.elvetor.jsbridge.callback.JsCallback<String> reply = result -> mainHandler.post(() -> {
            // A reply that comes before attach, or with no callback name, is dropped; the result
            // reaches the page as one quoted string argument.
            if (webView != null && callbackName != null) {
                webView.callHandler(callbackName, new Object[]{result});
            }
        });
        // All three hooks get the same request and reply, so a screen overriding more than one can
        // answer the page more than once.
        callback.onApiCall(data, reply);
        callback.onInvoke(data, reply);
        callback.onCall(data, reply);
    }
}
