/*
 * One link of the action chain that claims only the login action, handing the screen's Activity to
 * LoginStateManager.
 */
package com.lorvidor.elvetor.jsbridge.action;

import android.app.Activity;

import com.lorvidor.elvetor.jsbridge.callback.JsBridgeCallback;
import com.lorvidor.elvetor.jsbridge.callback.JsCallback;
import com.zalretor.login.base.LoginCallback;

import org.json.JSONObject;

/** The last of the chain: "login" opens the sign-in from the page's screen. */
public class DefaultJsInterceptor implements JsAction {
    @Override
    public boolean chain(Activity activity, JSONObject json, String action, JsCallback<String> onCallback,
                         String currentUrl, LoginCallback loginCallback, JsBridgeCallback bridge) {
        // When the presenter's context is not an Activity, activity is null and login is passed
        // on, so JsBridge answers it as unhandled.
        if ("login".equals(action) && activity != null) {
            com.zalretor.login.LoginStateManager.getInstance().login(activity);
            return true;
        }
        return false;
    }
}
