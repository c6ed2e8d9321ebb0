// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.core.pms;

/** The package service's callback for a batch fetch; it tells the caller's callback. */
public class d_2 {
    public final a_2 callback;

    public d_2(a_2 callback) {
        this.callback = callback;
    }
}
