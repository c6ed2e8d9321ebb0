// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it,
// and its members, by the SDK's obfuscated letters. bDx gives the runtime's web kernel settings; bnS
// tells whether the kernel's native library is loaded at start, which it never is here (the kernel
// is not rebuilt).
package com.baidu.swan.apps.t;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    public static a_2 bDx() {
        return INSTANCE;
    }

    public boolean bnS() {
        return false;
    }
}
