/*
 * Three hooks with no-op defaults; JsApi calls all three with each request, so a screen overrides
 * just one.
 */
package com.lorvidor.elvetor.jsbridge.callback;

public interface JsApiCallback {
    default void onApiCall(Object data, JsCallback<String> callback) {
    }

    default void onInvoke(Object tag, JsCallback<String> callback) {
    }

    default void onCall(Object data, JsCallback<String> callback) {
    }
}
