// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.t.b;

import android.content.Context;

/** The host's zid (device id for the servers' risk checks). */
public interface k {
    String eV(Context context);
}
