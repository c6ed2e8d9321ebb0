package com.lorvidor.elvetor.jsbridge.base;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.lorvidor.elvetor.jsbridge.action.JsAction;
import com.lorvidor.elvetor.jsbridge.callback.JsBridgeCallback;
import com.lorvidor.elvetor.jsbridge.callback.JsCallback;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.zalretor.login.base.LoginCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter of a web screen: a page's call (a JSON object with its "action") goes down the
 * screen's chain of actions until one takes it; one that nobody takes is answered with code
 * "A0404". While paused (the screen is not in front) calls are answered "A0409". A page may ask
 * to handle the screen's close itself ("intercept_close").
 */
public class JsBridge extends BasePresenter<Object> {
    public static final String CODE_UNHANDLED = "A0404";
    public static final String CODE_PAUSED = "A0409";

    private final Context context;
    private final List<JsAction> actions = new ArrayList<>();
    private JsBridgeCallback callback;
    private boolean paused;
    private boolean closeIntercepted;
    private String currentUrl;

    protected JsBridge(Context context) {
        this.context = context;
    }

    public static JsBridge create(Context context) {
        return new WebPresenter(context);
    }

    public static JsBridge create(Fragment fragment) {
        return new WebPresenter(fragment.getActivity());
    }

    public void setActions(List<JsAction> list) {
        actions.clear();
        if (list != null) {
            actions.addAll(list);
        }
    }

    public void setInterceptors(List<JsAction> list) {
        setActions(list);
    }

    public void setCallback(JsBridgeCallback callback) {
        this.callback = callback;
    }

    public void setBridgeCallback(JsBridgeCallback callback) {
        setCallback(callback);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setCurrentUrl(String url) {
        currentUrl = url;
    }

    /** Whether the page has asked to handle the close itself. */
    public boolean isCloseIntercepted() {
        return closeIntercepted;
    }

    /** The screen is closing: true when the page takes the close (it is told "close"). */
    public boolean handleClose() {
        if (closeIntercepted && callback != null) {
            callback.callWebView("close", new Object[0]);
            return true;
        }
        return false;
    }

    static String reply(String code, Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("data", data == null ? JSONObject.NULL : data);
        } catch (JSONException e) {
            // Plain values: not reached.
        }
        return json.toString();
    }

    /** Runs the page's call through the actions; true when one took it. */
    public boolean handle(JSONObject data, JsCallback<String> jsCallback, String pageName, LoginCallback loginCallback) {
        String action = data == null ? "" : data.optString("action");
        if (paused) {
            if (jsCallback != null) {
                jsCallback.onResult(reply(CODE_PAUSED, null));
            }
            return false;
        }
        if ("intercept_close".equals(action)) {
            closeIntercepted = data.optBoolean("intercept", true);
            if (jsCallback != null) {
                jsCallback.onResult(reply("A0000", null));
            }
            return true;
        }
        Activity activity = context instanceof Activity ? (Activity) context : null;
        for (JsAction item : new ArrayList<>(actions)) {
            if (item == null) {
                continue;
            }
            try {
                if (item.chain(activity, data, action, jsCallback, currentUrl, loginCallback, callback)) {
                    return true;
                }
            } catch (JSONException e) {
                if (jsCallback != null) {
                    jsCallback.onResult(reply("A0400", e.getMessage()));
                }
                return true;
            }
        }
        if (jsCallback != null) {
            jsCallback.onResult(reply(CODE_UNHANDLED, action));
        }
        return false;
    }

    public boolean handleCall(JSONObject data, JsCallback<String> jsCallback, String pageName, LoginCallback loginCallback) {
        return handle(data, jsCallback, pageName, loginCallback);
    }

    public boolean handleApi(JSONObject data, JsCallback<String> jsCallback, String pageName, LoginCallback loginCallback) {
        return handle(data, jsCallback, pageName, loginCallback);
    }
}
