// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.host.pay;

import android.app.Activity;
import android.content.Context;

import com.baidu.pay.callback.PayCallback;

import org.json.JSONObject;

/** The host's payments for mini apps. */
public interface PaymentHost {
    void baiduPay(Activity activity, String order, PayCallback callback);

    void aliPay(Activity activity, String order, PayCallback callback);

    void wxPay(Context context, JSONObject order, PayCallback callback);

    boolean isWxPayAvailable(Context context);
}
