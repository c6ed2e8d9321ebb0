/*
 * Opens the builder's URI in an in-app web page. It defaults to WebViewActivity and switches to
 * SailorWebViewActivity only when SailorGate allows the URL, Sailor is installed and the readiness
 * check on the context passes. Extras are copied first, with block_js taken out, and the url, ad
 * and title values are written after them, so they override extras of the same name. startIntent
 * then launches the page.
 */
package com.baidu.haokan.scheme.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.activity.sailor.SailorWebViewActivity;
import com.baidu.haokan.activity.sailor.config.SailorGate;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.scheme.web.BaseSchemeHandler;
import com.baidu.rm.utils.LogUtils;

public class WebViewSchemeMatcher extends BaseSchemeMatcher {

    @Override
    public boolean handle(Context context, SchemeBuilder builder) {
        if (context == null || builder == null) {
            return false;
        }
        // getUri() is assumed non-null; only context and builder are checked.
        String url = builder.getUri().toString();
        boolean isSailorInstalled = SailorGate.isSailorInstalled();
        Intent intent = new Intent(context, WebViewActivity.class);
        if (SailorGate.canUseSailor(url) && isSailorInstalled) {
            // Use the Sailor page only once its kernel has been initialised
            if (com.baidu.swan.apps.core.l.b.hS(context).bxm()) {
                intent = new Intent(context, SailorWebViewActivity.class);
                LogUtils.d("SwanHostImpl", "HttpMatcher Call: Sailor已经安装并且初始化成功，跳转SailorWebViewActivity");
            } else {
                LogUtils.d("SwanHostImpl", "HttpMatcher Call: sailor not init");
            }

        } else {
            // Reached when Sailor is missing or the gate rejects the URL; the second case is
            // logged as the host being blacklisted.
            LogUtils.d("SwanHostImpl", "HttpMatcher Call: " + (!isSailorInstalled ? "sailor core not install" :
                    builder.getUri().getHost() + " in black list"));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (builder.getExtra() != null) {
            // block_js is registered with BaseSchemeHandler under its value and removed before
            // copying, so the page intent does not carry it.
            if (builder.getExtra().containsKey("block_js")) {
                BaseSchemeHandler.setBlockJs(builder.getExtraValue("block_js"), true);
                builder.getExtra().remove("block_js");
            }
            intent.putExtras(builder.getExtra());
        }
        intent.putExtra("url", builder.getUri().toString());
        intent.putExtra("tag_kill_ad", false);
        intent.putExtra("force_hide_title", false);
        // showTitleBar defaults to "1": a missing extra gives true, while "0" or any other value
        // gives false.
        intent.putExtra("showTitleBar", TextUtils.equals("1", builder.getExtraValue("showTitleBar", "1")));
        return startIntent(context, intent);
    }
}
