/*
 * One link of the action chain: it maps four action names onto calls of the screen's
 * JsBridgeCallback and claims them, returning false for any other name so the next link can try.
 */
package com.lorvidor.elvetor.jsbridge.action;

import android.app.Activity;

import com.lorvidor.elvetor.jsbridge.callback.JsBridgeCallback;
import com.lorvidor.elvetor.jsbridge.callback.JsCallback;
import com.zalretor.login.base.LoginCallback;

import org.json.JSONObject;

/** What the page asks of the screen around it: the loading dialog and the audio recorder. */
public class ActionInterceptor implements JsAction {
    @Override
    public boolean chain(Activity activity, JSONObject json, String action, JsCallback<String> onCallback,
                         String currentUrl, LoginCallback loginCallback, JsBridgeCallback bridge) {
        // Without a screen callback nothing here can act, so the call is passed on.
        if (bridge == null) {
            return false;
        }
        // optJSONObject gives null when data is absent or not an object; the audio options then
        // default to empty text.
        JSONObject data = json.optJSONObject("data");
        switch (action) {
            case "show_loading":
                bridge.showLoadingDialog();
                return true;
            case "hide_loading":
                bridge.dismissLoadingDialog();
                return true;
            case "open_audio":
                bridge.showCommonAudioLayout(data == null ? "" : data.optString("activity_name"),
                        data == null ? "" : data.optString("style"));
                return true;
            case "close_audio":
                bridge.hideCommonAudioLayout();
                return true;
            default:
                return false;
        }
    }
}
