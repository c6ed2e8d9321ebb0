/*
 * Holds the arguments of one page-transition request until an authorization check answers.
 * PageTransitionAction.a builds it and passes it as the check's callback, so no navigation happens
 * before that answer. On a passing result it hands the saved arguments back to the owning action
 * to build and open the URI. On a failing result it reports through the static callback name that
 * PageTransitionAction shares across requests.
 */
package com.baidu.haokan.swan.scheme;

import android.content.Context;

import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.swan.apps.setting.oauth.h;

public class OAuthCallback implements com.baidu.swan.apps.aq.e.b {
    public final String action;
    public final String authority;
    public final Context context;
    public final CallbackHandler handler;
    public final String module;
    public final PageTransitionAction owner;
    public final String path;
    public final String schemeJson;

    public OAuthCallback(PageTransitionAction owner, CallbackHandler callbackHandler, Context context, String authority, String path, String module, String action, String schemeJson) {
        this.owner = owner;
        this.handler = callbackHandler;
        this.context = context;
        this.authority = authority;
        this.path = path;
        this.module = module;
        this.action = action;
        this.schemeJson = schemeJson;
    }

    @Override // com.baidu.swan.apps.aq.e.b
    public void onCallback(Object result) {
        onOAuthResult((h) result);
    }

    public void onOAuthResult(h<com.baidu.swan.apps.setting.oauth.a.b.d> result) {
        // When c.c rejects the result, c.a reports it to the handler under
        // PageTransitionAction.mCallback, which holds the name from the most recent request rather
        // than one saved in this object.
        if (!com.baidu.swan.apps.setting.oauth.c.c(result)) {
            com.baidu.swan.apps.setting.oauth.c.a(result, this.handler, PageTransitionAction.mCallback);
            return;
        }
        // Goes through the static bridge because navigateWithParams is private to the action.
        PageTransitionAction.forwardPageTransition(this.owner, this.context, this.authority, this.path, this.module, this.action, this.schemeJson, this.handler);
    }
}
