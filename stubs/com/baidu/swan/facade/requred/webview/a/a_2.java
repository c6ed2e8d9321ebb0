// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it,
// and its members, by the SDK's obfuscated letters: the host's choice of web view for mini apps
// (aUY: whether the host's own web kernel is used).
package com.baidu.swan.facade.requred.webview.a;

public class a_2 {
    public boolean aUY() {
        return false;
    }
}
