// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.favordata.a;

/** Told whether removing a favourite worked: aUS yes, aUT no. */
public interface b {
    void aUS();

    void aUT();
}
