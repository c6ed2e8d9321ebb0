// Stand-in for the mini-app SDK's page-title callback (com.baidu.swan.apps.core.g.d), not served; the
// callers name it and its member by the SDK's obfuscated letters.
package com.baidu.swan.apps.core.g;

public interface d {
    /** The page's title changed. */
    void bA(String title);
}
