/*
 * Starts a WeChat payment from a JSON order and checks whether WeChat is installed. pay builds a
 * PayReq through getPayReq, registers its appId with a new IWXAPI, then checks the install state
 * and e.bPr() before sending. Early failures go straight to the PayCallback, and the stored
 * callback sits in a_2.bJw().fRD.
 */
package com.baidu.haokan.swan.wxpay;

import android.content.Context;

import com.baidu.pay.callback.PayCallback;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.swan.apps.runtime.e;
import com.lorvidor.elvetor.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * func:微信支付
 */

public class WxPayHelper {

    /**
     * Reports 3 when WeChat is missing and 6 when the runtime is null or sendReq fails. Otherwise
     * the callback is only stored for later.
     */
    public static void pay(Context context, JSONObject json, PayCallback callback) {

        final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        PayReq req = getPayReq(json);
        // registerApp needs the appId from the JSON, so the request is built before the install
        // check.
        api.registerApp(req.appId);
        if (!api.isWXAppInstalled()) {
            callback.onPayResult(3, "wx_not_installed");
            MToast.showToastMessage(R.string.not_installed_weixin);
            return;
        }

        // When e.bPr() is null the callback is called at once with 6.
        if (e.bPr() == null) {
            callback.onPayResult(6, "wx_start_failed");
            return;
        }
        boolean isPer = api.sendReq(req);
        // Set before the send result is checked, so a failed send still leaves it stored after the
        // 6 report.
        com.baidu.swan.apps.ab.a_2.bJw().fRD = callback;
        if (!isPer) {
            callback.onPayResult(6, "wx_start_failed");
        }

    }

    /**
     * Shows the same not-installed toast as pay when WeChat is missing.
     */
    public static boolean isWxInstalled(Context context) {
        if (!WXAPIFactory.createWXAPI(context, null).isWXAppInstalled()) {
            MToast.showToastMessage(R.string.not_installed_weixin);
            return false;
        }
        return true;
    }

    /**
     * optString gives an empty string for a missing key, so no field is null; the "packagealias"
     * key fills packageValue.
     */
    public static PayReq getPayReq(JSONObject json) {
        PayReq req = new PayReq();
        req.appId = json.optString("appid");
        req.partnerId = json.optString("partnerid");
        req.prepayId = json.optString("prepayid");
        req.packageValue = json.optString("packagealias");
        req.nonceStr = json.optString("noncestr");
        req.timeStamp = json.optString("timestamp");
        req.sign = json.optString("sign");
        return req;

    }

}
