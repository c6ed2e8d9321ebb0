// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.runtime;

/** The mini-app runtime: bPg is the running app; here always the idle one, with no app id. */
public final class d {
    private static final d INSTANCE = new d();
    private final e idle = new e("");

    private d() {
    }

    public static d bPl() {
        return INSTANCE;
    }

    public e bPg() {
        return idle;
    }
}
