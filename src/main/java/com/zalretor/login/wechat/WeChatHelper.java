package com.zalretor.login.wechat;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Starts a WeChat sign-in: asks the WeChat app for an authorisation of the user's profile. The
 * answer arrives later through the app's WeChat entry activity.
 */
public abstract class WeChatHelper {
    public static final String SCOPE = "snsapi_userinfo";
    public static final String STATE = "wechat_login";

    /** Returns false when WeChat is not set up or not installed, and nothing is sent. */
    public boolean login() {
        IWXAPI api = WXShareManager.getInstance().getWXAPI();
        if (api == null || !api.isWXAppInstalled()) {
            return false;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = SCOPE;
        req.state = STATE;
        return api.sendReq(req);
    }
}
