// Stand-in for a piece of the maker's device id SDK (com.baidu.j), which is not served; the callers
// name it, and its members, by the SDK's obfuscated letters: kg gives the SDK for a context, cow its
// OAID source.
package com.baidu.j;

import android.content.Context;

public final class c {
    private static c sInstance;
    private final a_2 oaidSource = new a_2();

    private c() {
    }

    public static synchronized c kg(Context context) {
        if (sInstance == null) {
            sInstance = new c();
        }
        return sInstance;
    }

    public a_2 cow() {
        return oaidSource;
    }
}
