// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it,
// and its members, by the SDK's obfuscated letters. bXX warms up the mini-app web engine; the engine
// is not rebuilt here, so it only records that it was asked.
package com.baidu.swan.facade.requred.webview;

public final class b {
    private static volatile boolean sWarmedUp;

    private b() {
    }

    public static void bXX() {
        sWarmedUp = true;
    }

    public static boolean isWarmedUp() {
        return sWarmedUp;
    }
}
