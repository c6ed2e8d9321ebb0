// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.setting.oauth;

import android.content.Context;

import com.baidu.swan.apps.aq.e.b;
import com.baidu.swan.apps.setting.oauth.a.b.d;

/**
 * A mini app's settings: b(context, scope, callback) asks for a scope. No mini app and no
 * authorization server run here, so every request is refused.
 */
public class SwanAppSetting {
    public void b(Context context, String scope, b<h<d>> callback) {
        if (callback != null) {
            callback.onCallback(new h<d>(false, null));
        }
    }
}
