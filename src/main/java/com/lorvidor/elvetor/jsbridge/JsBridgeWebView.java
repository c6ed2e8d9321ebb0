package com.lorvidor.elvetor.jsbridge;

public class JsBridgeWebView {
    private static boolean webContentsDebuggingEnabled;

    public static void setWebContentsDebuggingEnabled(boolean webContentsDebuggingEnabled) {
        webContentsDebuggingEnabled = webContentsDebuggingEnabled;
    }

    public void addJavascriptObject(DefaultJsAction arg0, Object arg1) {
        // GEN
    }

    public void callHandler(String arg0, Object[] arg1) {
        // GEN
    }

    public Object setiLoadData(ILoadData arg0) {
        return null; // GEN
    }

    public void callHandler(String arg0, String arg1) {
        // GEN
    }

    public Object setiLoadData(LoadDataListener arg0) {
        return null; // GEN
    }

    public Object loadUrl(String arg0) {
        return null; // GEN
    }

    public void initBridge(DefaultJsHandler arg0, Object arg1) {
        // GEN
    }

    public void setup(JsBridgeHandler arg0, Object arg1) {
        // GEN
    }

    public Object setJsHandler(JsBridgeHandler arg0, Object arg1) {
        return null; // GEN
    }

    public interface WebViewLoadListener {
        void loadStart();

        void unLogin();

        void loadData();

        void loadError();
    }

    public interface LoadDataListener {
        void onLoadFinished();

        void onLoadStarted();

        void onLoadData();

        void onLoadError();
    }

    public interface ReceiveTitleListener {
        void onReceiveTitle(String title);
    }

    public interface ILoadData {
        void onUnLogin();

        void onPageStart();

        void onLogin();

        void onLoadError();

        void onPageFinished();

        void onPageStarted();

        void onLoadData();

        void onStart();

        void onLoading();

        void onFinish();

        void onError();

        void onLoadFinish();

        void onLoadProgress();

        void onLoadStart();

        void onLoadFinished();

        void onLoadMore();

        void onLoadFailed();
    }
}
