// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.pms;

import com.baidu.swan.apps.core.pms.d_2;
import com.baidu.swan.pms.query.b;

/**
 * The mini-app package service. Its server is the maker's and is not here, and no mini-app
 * packages are served: a batch fetch answers that there is no package (an empty batch, a fetch
 * error).
 */
public final class c_2 {
    private c_2() {
    }

    public static void a(b batch, d_2 callback) {
        if (callback == null || callback.callback == null) {
            return;
        }
        if (batch == null || batch.appKeys.isEmpty()) {
            callback.callback.onFetchError(-2);
        } else {
            callback.callback.onNoPackage();
        }
    }
}
