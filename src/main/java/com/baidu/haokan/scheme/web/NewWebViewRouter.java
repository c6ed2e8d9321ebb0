package com.baidu.haokan.scheme.web;

import android.content.Context;
import android.content.Intent;

import com.baidu.haokan.activity.WebViewActivity;

/**
 * Router that always opens the scheme URL in WebViewActivity.
 */
public class NewWebViewRouter extends BaseSchemeHandler {

    @Override
    public Intent createIntent(Context context, boolean isAd, String url) {
        return new Intent(context, WebViewActivity.class);
    }
}
