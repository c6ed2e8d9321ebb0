/*
 * Subclass of a_2 whose only change is that aUY returns true.
 */
package com.baidu.haokan.swan.webview;

import com.baidu.swan.facade.requred.webview.a.a_2;

public class SwanWebView extends a_2 {

    @Override
    public boolean aUY() {
        return true;
    }
}
