package com.lorvidor.elvetor.jsbridge.action;

import org.json.JSONException;

import android.app.Activity;
import com.lorvidor.elvetor.jsbridge.callback.JsonCallback;
import com.lorvidor.elvetor.jsbridge.callback.WebViewBridge;
import com.zalretor.login.base.LoginCallback;
import org.json.JSONObject;

public interface SelfAction {
    boolean chain(Activity activity, JSONObject jsonObj, String action, JsonCallback<String> jsonCallback, String readTag, LoginCallback loginCallback, WebViewBridge webView) throws JSONException;
}
