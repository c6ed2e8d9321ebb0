/*
 * Opens the payment web page for a scheme request's url extra, and reports false when the context,
 * the request or the URL is missing.
 */
package com.baidu.haokan.scheme.web;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.activity.PaymentCustomWebViewActivity;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

/**
 * Opens the "url" extra in the payment web page.
 * @see PaymentCustomWebViewActivity
 */
public class PaymentWebViewRouter extends BaseSchemeMatcher {
    @Override
    public boolean handle(Context context, SchemeBuilder scheme) {
        if (context == null || scheme == null) {
            return false;
        }
        // The empty-string default lets an absent url fail the emptiness check below.
        String url = scheme.getExtraValue("url", "");
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // The launch itself is left to PaymentCustomWebViewActivity.start.
        PaymentCustomWebViewActivity.start(context, url);

        return true;
    }
}
