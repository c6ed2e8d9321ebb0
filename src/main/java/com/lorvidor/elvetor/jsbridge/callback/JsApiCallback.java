package com.lorvidor.elvetor.jsbridge.callback;

public interface JsApiCallback {
    void onApiCall(Object data, JsCallback<String> callback);

    void onInvoke(Object tag, JsCallback<String> callback);

    void onCall(Object data, JsCallback<String> callback);
}
