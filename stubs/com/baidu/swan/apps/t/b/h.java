// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.t.b;

import android.content.Context;

/** The host's code scanner. */
public interface h {
    void a(Context context, com.baidu.swan.apps.g.a_2 callback);
}
