// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served: what the host tells
// the mini-app web view about its session (the sid of the signed-in user; "" when none).
package com.baidu.swan.facade.requred.webview;

public abstract class SwanHostAdapter {
    public String getSid() {
        return "";
    }
}
