/*
 * Registers a page's back-navigation callback. handle stores the request and its goback_callback
 * name, and a later supportsUrl call fires that callback and returns true. Until handle has run
 * with a non-empty callback, supportsUrl returns false.
 */
package com.baidu.haokan.scheme.handler;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

import org.json.JSONObject;

/**
 * 描述:回退
 *
 */
public class GoBackHandler extends BaseSchemeMatcher {
    /**
     * Kept from the last handle call so that supportsUrl can answer the same request.
     */
    public SchemeBuilder request;
    public String goBackCallback;

    @Override
    public boolean handle(Context context, SchemeBuilder builder) {
        if (context == null || builder == null) {
            return false;
        }
        request = builder;
        goBackCallback = builder.getExtraValue("goback_callback");
        return true;
    }

    @Override
    public boolean supportsUrl(String url) {
        if (!TextUtils.isEmpty(goBackCallback)) {
            JSONObject obj = new JSONObject();
            dispatchCallback(request, 0, "", obj, "goback_callback");
            return true;
        } else {
            return false;
        }
    }
}
