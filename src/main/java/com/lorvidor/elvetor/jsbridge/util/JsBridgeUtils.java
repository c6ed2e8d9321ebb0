package com.lorvidor.elvetor.jsbridge.util;

import android.content.Context;
import android.webkit.WebView;

import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AppContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

/** What the web screens hand their pages: the signed-in user, and whether the page can go back. */
public class JsBridgeUtils {

    public static boolean canGoBack(WebView webView) {
        return webView != null && webView.canGoBack();
    }

    /** The signed-in user as the pages read it: uid, token, nickname and avatar. */
    public static JSONObject getUserInfo() {
        Context context = AppContextHolder.getContext();
        JSONObject json = new JSONObject();
        try {
            json.put("uid", AccountUtils.getUid(context));
            json.put("token", AccountUtils.getToken(context));
            json.put("nickname", AccountUtils.getNickName(context));
            json.put("avatar", AccountUtils.getAvatar(context));
        } catch (JSONException e) {
            // Keys and values are plain strings: not reached.
        }
        return json;
    }

    public static JSONObject buildLoginResult() {
        return getUserInfo();
    }
}
