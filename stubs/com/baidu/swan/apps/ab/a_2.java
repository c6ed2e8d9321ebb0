// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.ab;

import com.baidu.pay.callback.PayCallback;

/** Holds the callback of the WeChat payment under way, for the payment result page to answer. */
public final class a_2 {
    private static final a_2 INSTANCE = new a_2();
    public PayCallback fRD;

    private a_2() {
    }

    public static a_2 bJw() {
        return INSTANCE;
    }
}
