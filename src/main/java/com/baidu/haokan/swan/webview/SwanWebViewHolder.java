/*
 * Lazily creates one shared SwanWebView; every getInstance call takes the class lock, so
 * concurrent first calls make only one.
 */
package com.baidu.haokan.swan.webview;

/**
 * func:webview单例
 */

public class SwanWebViewHolder {

    public static volatile SwanWebView instance = null;

    public static SwanWebView getInstance() {
        synchronized (SwanWebViewHolder.class) {
            if (instance == null) {
                instance = new SwanWebView();
            }
        }
        return instance;
    }
}
