// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.aq;

/** Whether the running mini app is a game; no mini app runs here. */
public final class al {
    private al() {
    }

    public static boolean bVy() {
        return false;
    }
}
