// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.setting.oauth;

import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility;

/** Authorization results: c(result) tells whether it was granted, a(...) answers a refusal. */
public final class c {
    private c() {
    }

    public static boolean c(h<?> result) {
        return result != null && result.granted;
    }

    public static void a(h<?> result, CallbackHandler handler, String callback) {
        if (handler != null) {
            handler.handleSchemeDispatchCallback(callback, UnitedSchemeUtility.wrapCallbackParams(10003, "user deny").toString());
        }
    }
}
