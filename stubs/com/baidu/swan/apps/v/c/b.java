// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.v.c;

import android.os.Bundle;

/** What a mini app was launched with; bEO is its extra data. */
public class b {
    private final Bundle extras = new Bundle();

    public Bundle bEO() {
        return extras;
    }
}
