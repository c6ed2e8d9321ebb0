// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.favordata.a;

/** Told whether adding a favourite worked: aUQ yes, aUR no. */
public interface a_2 {
    void aUQ();

    void aUR();
}
