// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.adaptation.a;

import android.content.Context;

/** The host's device ids: eT is the OAID. */
public interface u {
    String eT(Context context);

    String getAndroidId(Context context);
}
