package com.lorvidor.elvetor.utilView;

import com.lorvidor.elvetor.jsbridge.JsBridgeWebView.ILoadData;
import com.lorvidor.elvetor.jsbridge.JsBridgeWebView.ReceiveTitleListener;
import com.lorvidor.elvetor.jsbridge.JsBridgeWebView.WebViewLoadListener;

import android.content.Context;
import com.lorvidor.elvetor.jsbridge.JsBridgeInterface;

public class TouchWebview {
    private boolean webContentsDebuggingEnabled;
    private Object actionListener;
    private int backgroundColor;

    public void callJs(String arg0, Object[] arg1) {
        // GEN
    }

    public void addJsInterface(Object arg0, Object arg1) {
        // GEN
    }

    public Object setTouch(OnSwipeBackListener arg0) {
        return null; // GEN
    }

    public Object setiLoadData(ILoadData arg0) {
        return null; // GEN
    }

    public void onResume() {
        // GEN
    }

    public void onPause() {
        // GEN
    }

    public void loadUrl(String arg0) {
        // GEN
    }

    public void goBack() {
        // GEN
    }

    public void reload() {
        // GEN
    }

    public void clearCache(boolean arg0) {
        // GEN
    }

    public void clearHistory() {
        // GEN
    }

    public void setWebContentsDebuggingEnabled(boolean webContentsDebuggingEnabled) {
        this.webContentsDebuggingEnabled = webContentsDebuggingEnabled;
    }

    public void callHandler(String arg0, Object[] arg1) {
        // GEN
    }

    public Object setiLoadData(WebViewLoadListener arg0) {
        return null; // GEN
    }

    public Object setTouch(FinishPageListener arg0) {
        return null; // GEN
    }

    public TouchWebview(Context arg0) {
        // GEN
    }

    public Object setTouch(TouchListener arg0) {
        return null; // GEN
    }

    public boolean canGoBack() {
        return false; // GEN
    }

    public void addJavascriptObject(Object arg0, Object arg1) {
        // GEN
    }

    public void setActionListener(Object actionListener) {
        this.actionListener = actionListener;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Object setReceiveTitle(ReceiveTitleListener arg0) {
        return null; // GEN
    }

    public void addBridgeInterface(JsBridgeInterface arg0, Object arg1) {
        // GEN
    }

    public interface OnSwipeBackListener {
        void finishPage();
    }

    public interface FinishPageListener {
        void finishPage();
    }

    public interface TouchListener {
        void finishPage();
    }
}
