/*
 * Operations that the action chain and the presenter ask of a screen, each a no-op by default, so
 * a screen overrides only what its page uses.
 */
package com.lorvidor.elvetor.jsbridge.callback;

public interface JsBridgeCallback {
    default void showLoadingDialog() {
    }

    default void dismissLoadingDialog() {
    }

    default void callWebView(String method, Object[] params) {
    }

    default void callWebView(String url, JsCallback<String> jsCallback) {
    }

    /** Calls the page's function with one text argument. */
    default void callWebView(String method, String param) {
        // Overriding the Object[] form also covers this one.
        callWebView(method, new Object[]{param});
    }

    default void callWebViewBack() {
    }

    default void callWebViewClose() {
    }

    default void callWebViewReload() {
    }

    default void callWebViewClearCache() {
    }

    default void showCommonAudioLayout(String activityName, String style) {
    }

    default void hideCommonAudioLayout() {
    }


}
