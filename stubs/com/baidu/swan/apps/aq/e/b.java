// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.aq.e;

/** A callback with one value. */
public interface b<T> {
    void onCallback(T result);
}
