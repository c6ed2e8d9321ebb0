/*
 * Opens the main login page for a web page. It also stores the page's callback, url key, refresh
 * type and coin in CoinUtils, each only when non-empty, so a missing parameter leaves the value
 * already stored there.
 */
package com.baidu.haokan.scheme.handler;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.external.login.LoginFromManager;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.rm.utils.CoinUtils;
import com.baidu.rm.utils.UrlUtils;

/**
 * 描述:登录
 *
 */
public class LoginHandler extends BaseSchemeMatcher {
    @Override
    public boolean handle(Context context, SchemeBuilder builder) {
        if (context == null || builder == null) {
            return false;
        }
        String urlKey = builder.getExtraValue("url_key");
        String coin = builder.getExtraValue("coin");
        String refreshType = builder.getExtraValue("refresh_type");
        String callback = builder.getExtraValue("callback");
        if(!UrlUtils.isEmpty(callback)) {
            CoinUtils.setCallback(callback);
        }
        // The last argument is true exactly when a coin value was passed. The callback is stored
        // before this call and the other three values after it.
        LoginManager.openMainLogin(context, LoginFromManager.LoginFrom.H5LOGIN, !TextUtils.isEmpty(coin));

        if(!UrlUtils.isEmpty(urlKey)) {
            CoinUtils.setUrlKey(urlKey);
        }
        if(!UrlUtils.isEmpty(refreshType)) {
            CoinUtils.setRefreshType(refreshType);
        }

        if (!UrlUtils.isEmpty(coin)) {
            CoinUtils.setCoin(coin);
        }

        // Returns true whenever context and builder are non-null.
        return true;
    }
}
