package com.lorvidor.elvetor.payment;

import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * Hands a chat page's order (the server's WeChat payment fields) to the WeChat app. The result
 * comes back through the app's WeChat pay entry; nothing is paid here.
 */
public class PaymentManager {
    /**
     * Throws NeedWechatAppException when WeChat is not installed, WechatDataInvalidException when
     * the order lacks the fields WeChat needs (appid, partnerid, prepayid, noncestr, timestamp, sign).
     */
    public static void pay(JSONObject order) throws NeedWechatAppException, WechatDataInvalidException {
        String appId = order.optString("appid");
        IWXAPI api = WXAPIFactory.createWXAPI(AppContextHolder.getContext(), appId);
        if (api == null || !api.isWXAppInstalled()) {
            throw new NeedWechatAppException();
        }
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = order.optString("partnerid");
        req.prepayId = order.optString("prepayid");
        req.nonceStr = order.optString("noncestr");
        req.timeStamp = order.optString("timestamp");
        req.packageValue = order.optString("package", "Sign=WXPay");
        req.sign = order.optString("sign");
        if (!req.checkArgs()) {
            throw new WechatDataInvalidException();
        }
        api.registerApp(appId);
        api.sendReq(req);
    }
}
