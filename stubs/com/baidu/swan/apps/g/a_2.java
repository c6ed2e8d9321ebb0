// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.g;

/** Hears a code scan: the code, its format and charset, or a failure. */
public interface a_2 {
    void onSuccess(String code, String format, String charset);

    void onFailed();
}
