package com.lorvidor.elvetor.jsbridge.callback;

public class WebViewBridge {
    public void callWebView(String arg0, Object[] arg1) {
    }
}
