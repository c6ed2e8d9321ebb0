// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.setting.oauth;

/** The result of an authorization request: whether it was granted, and the answer. */
public class h<T> {
    public final boolean granted;
    public final T data;

    public h(boolean granted, T data) {
        this.granted = granted;
        this.data = data;
    }
}
