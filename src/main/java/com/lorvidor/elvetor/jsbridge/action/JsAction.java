/*
 * Contract for one link of JsBridge's chain: return true to claim the call and stop the chain,
 * false to let the next link try; a thrown JSONException also stops it, answered with A0400.
 */
package com.lorvidor.elvetor.jsbridge.action;

import org.json.JSONException;

import android.app.Activity;
import com.lorvidor.elvetor.jsbridge.callback.JsBridgeCallback;
import com.lorvidor.elvetor.jsbridge.callback.JsCallback;
import com.zalretor.login.base.LoginCallback;
import org.json.JSONObject;

public interface JsAction {
    boolean chain(Activity activity, JSONObject json, String action, JsCallback<String> onCallback, String currentUrl, LoginCallback loginCallback, JsBridgeCallback jsBridgeCallback) throws JSONException;
}
