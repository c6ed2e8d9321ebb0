// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.aq;

import android.os.Build;

/** Which phone maker's system this is, from the build's manufacturer. */
public final class ad {
    private ad() {
    }

    private static boolean maker(String... names) {
        String m = String.valueOf(Build.MANUFACTURER).toLowerCase();
        for (String n : names) {
            if (m.contains(n)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmui() {
        return maker("huawei", "honor");
    }

    public static boolean isMiui() {
        return maker("xiaomi", "redmi");
    }

    public static boolean isOppo() {
        return maker("oppo");
    }

    public static boolean isVivo() {
        return maker("vivo");
    }
}
