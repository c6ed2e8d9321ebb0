/*
 * Syncs the web login state into the native login through LoginController when both context and
 * request are non-null; it returns false only if either is null.
 */
package com.baidu.haokan.scheme.handler;

import android.content.Context;

import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

public class WebLoginScheme extends BaseSchemeMatcher {

    public WebLoginScheme() {

    }

    @Override
    public boolean handle(Context context, SchemeBuilder schemeRequest) {
        boolean result = false;
        if (context != null && schemeRequest != null) {
            LoginController.synWeb2NativeLogin();
            result = true;
        }
        return result;
    }
}
