package com.lorvidor.elvetor.jsbridge.callback;

import android.os.Bundle;

public interface JsBridgeCallback {
    void showLoadingDialog();

    void dismissLoadingDialog();

    void callWebView(String method, Object[] params);

    void callWebView(String url, JsCallback<String> jsCallback);

    void callWebViewBack();

    void callWebViewClose();

    void callWebViewReload();

    void callWebViewClearCache();

    void showCommonAudioLayout(String activityName, String style);

    void hideCommonAudioLayout();

    void initDialog();

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void releaseResources();
}
