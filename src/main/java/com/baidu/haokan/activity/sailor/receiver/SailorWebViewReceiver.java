/*
 * Routes four local broadcast actions to the web widget it was built with, and does nothing once
 * destroyed is set or when the intent or widget is null. Sign-in results check the login state and
 * the pending callback, refresh flag and URL that CoinUtils holds. Share and bean-purchase results
 * are wrapped as JSON and handed through SwanHostImpl to the page's JS callback named in the
 * intent.
 */
package com.baidu.haokan.activity.sailor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.haokan.activity.sailor.host.SwanHostImpl;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.rm.utils.CoinUtils;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.swan.apps.core.slave.SwanAppWebViewWidget;

import org.json.JSONObject;

/**
 * The Sailor page's answer to the app's local broadcasts (the same ones WebViewActivity hears): after
 * a sign-in it reloads or opens the pending page or answers the page's callback, after a share it
 * reloads when asked, and it hands share and bean-purchase results to the page's JS callbacks.
 */
public class SailorWebViewReceiver extends BroadcastReceiver {
    public final SwanAppWebViewWidget widget;
    /**
     * Public and mutable: setting it to true makes every later broadcast a no-op without
     * unregistering the receiver.
     */
    public boolean destroyed;

    public SailorWebViewReceiver(SwanAppWebViewWidget widget, boolean destroyed) {
        this.widget = widget;
        this.destroyed = destroyed;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (destroyed || intent == null || widget == null) {
            return;
        }
        String action = intent.getAction();
        if ("action_refresh_login".equals(action)) {
            if (UserEntity.get().isLogin() && !ImageUtils2.isFastDoubleClickOne()) {
                // A pending JS callback takes priority; if one is waiting it gets the answer, and
                // no page is reloaded or opened.
                String callback = CoinUtils.getPendingCallback();
                if (!UrlUtils.isEmpty(callback)) {
                    loginCallback(intent, callback);
                    return;
                }
                String h5Url = CoinUtils.getPendingUrl();
                // A refresh flag of "1" reloads the current page. Otherwise the pending URL, if
                // any, is loaded, and with neither the page stays as it is.
                if ("1".equals(CoinUtils.getRefreshFlag())) {
                    widget.bsN().reload();
                } else if (!UrlUtils.isEmpty(h5Url)) {
                    widget.loadUrl(h5Url);
                }
            } else if (!UserEntity.get().isLogin() && !ImageUtils2.isFastDoubleClick()) {
                // When the user is not signed in, the pending callback is still answered with the
                // status the intent carries.
                loginCallback(intent, CoinUtils.getPendingCallback());
            }
        } else if ("action_refresh_share".equals(action)) {
            if ("1".equals(CoinUtils.getRefreshFlag())) {
                widget.bsN().reload();
            }
        } else if ("action_callback_share_result".equals(action)) {
            if (intent.hasExtra("status")) {
                int status = intent.getIntExtra("status", 0);
                JSONObject result = new JSONObject();
                try {
                    // Any status other than 1 is reported as 0; for example, status 2 is sent as
                    // 0.
                    result.put("status", status == 1 ? 1 : 0);
                    result.put("message", status == 1 ? "\u5206\u4eab\u6210\u529f" : "\u5206\u4eab\u5931\u8d25");
                    // data is put as the two-character string, not as a JSON object, so the page
                    // receives a string here.
                    result.put("data", "{}");
                } catch (Exception e) {
                    // the fields put so far are still sent
                }
                SwanHostImpl.getInstance().invokeJsCallback(intent.getStringExtra("callback"), result.toString(), widget);
            }
        } else if ("action_callback_live_buytbean_result".equals(action)) {
            if (intent.hasExtra("status")) {
                String message = intent.getStringExtra("message");
                String callback = intent.getStringExtra("callback");
                JSONObject result = new JSONObject();
                try {
                    // Here the status is passed through unchanged, unlike the share result, which
                    // folds it to 1 or 0.
                    result.put("status", intent.getIntExtra("status", 0));
                    result.put("message", message == null ? "" : message);
                    result.put("callback", callback);
                } catch (Exception e) {
                    // the fields put so far are still sent
                }
                SwanHostImpl.getInstance().invokeJsCallback(callback, result.toString(), widget);
            }
        }
    }

    private void loginCallback(Intent intent, String callback) {
        // Without a callback name or a status extra there is nothing to answer, so the page gets
        // no call.
        if (TextUtils.isEmpty(callback) || !intent.hasExtra("status")) {
            return;
        }
        // The intent's status is folded to 1 or 0 as in the share result, and login_type is taken
        // from CoinUtils. A JSON failure leaves the page unanswered.
        int status = intent.getIntExtra("status", 1);
        try {
            JSONObject data = new JSONObject();
            data.put("login_type", CoinUtils.getLoginType());
            JSONObject result = new JSONObject();
            result.put("status", status == 1 ? 1 : 0);
            result.put("message", status == 1 ? "\u5931\u8d25" : "\u6210\u529f");
            result.put("data", data);
            SwanHostImpl.getInstance().invokeJsCallback(callback, result.toString(), widget);
        } catch (Exception e) {
            // no answer to the page
        }
    }
}
