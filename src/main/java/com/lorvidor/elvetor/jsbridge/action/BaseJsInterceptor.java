/*
 * One link of the action chain: it claims close, goback, reload and clear_cache by forwarding each
 * to the matching JsBridgeCallback method; any other action returns false so the chain continues.
 */
package com.lorvidor.elvetor.jsbridge.action;

import android.app.Activity;

import com.lorvidor.elvetor.jsbridge.callback.JsBridgeCallback;
import com.lorvidor.elvetor.jsbridge.callback.JsCallback;
import com.zalretor.login.base.LoginCallback;

import org.json.JSONObject;

/** The page's own navigation: close, go back, reload, clear the cache. */
public class BaseJsInterceptor implements JsAction {
    @Override
    public boolean chain(Activity activity, JSONObject json, String action, JsCallback<String> onCallback,
                         String currentUrl, LoginCallback loginCallback, JsBridgeCallback bridge) {
        // With no callback every action, these four included, is passed on unclaimed.
        if (bridge == null) {
            return false;
        }
        // The action must be non-null, since a switch on null throws; JsBridge passes optString,
        // which gives empty text instead.
        switch (action) {
            case "close":
                bridge.callWebViewClose();
                return true;
            case "goback":
                bridge.callWebViewBack();
                return true;
            case "reload":
                bridge.callWebViewReload();
                return true;
            case "clear_cache":
                bridge.callWebViewClearCache();
                return true;
            default:
                return false;
        }
    }
}
