// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.adaptation.a;

import com.baidu.swan.apps.SwanAppActivity;
import com.baidu.swan.apps.v.c.b;

/** Hears a mini app's launch: a(activity, state, launch info), then its later steps. */
public interface ad {
    void a(SwanAppActivity activity, int state, b info);

    void aUC();

    void aUD();

    void aUE();
}
