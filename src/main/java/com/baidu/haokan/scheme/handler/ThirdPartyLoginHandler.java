/*
 * Starts a third-party login without a dialog, for the login_type named by a web page. It then
 * stores the page's url key, refresh type, coin and callback in CoinUtils, each only when
 * non-empty.
 */
package com.baidu.haokan.scheme.handler;

import android.content.Context;

import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.rm.utils.CoinUtils;
import com.baidu.rm.utils.UrlUtils;

/**
 * 描述:第三方登录
 *
 */
public class ThirdPartyLoginHandler extends BaseSchemeMatcher {

    @Override
    public boolean handle(Context context, SchemeBuilder builder) {
        if (context == null || builder == null) {
            return false;
        }

        String login_type = builder.getExtraValue("login_type");
        // An empty login_type returns false before any CoinUtils value is touched.
        if (context != null && login_type.length() != 0) {
            LoginManager.thirdPartyLoginNoDialog(login_type, context);
        } else {
            return false;
        }

        // These values are read and stored only after the login call has been made. A missing one
        // leaves the earlier CoinUtils value in place.
        String urlKey = builder.getExtraValue("url_key");
        String coin = builder.getExtraValue("coin");
        String refreshType = builder.getExtraValue("refresh_type");
        String callback = builder.getExtraValue("callback");

        if(!UrlUtils.isEmpty(urlKey)) {
            CoinUtils.setUrlKey(urlKey);
        }
        if(!UrlUtils.isEmpty(refreshType)) {
            CoinUtils.setRefreshType(refreshType);
        }
        if (!UrlUtils.isEmpty(coin)) {
            CoinUtils.setCoin(coin);
        }
        if(!UrlUtils.isEmpty(callback)) {
            CoinUtils.setCallback(callback);
        }
        // Reached, and true returned, only when login_type was non-empty.
        return true;
    }
}
