// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.database.favorite;

import com.baidu.swan.apps.favordata.SwanFavorDataManager;

/** Whether a mini app is a favourite. */
public final class a_2 {
    private a_2() {
    }

    public static boolean zh(String appKey) {
        return SwanFavorDataManager.isFavorite(appKey);
    }
}
