// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.database.a;

import android.content.Context;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.apps.scheme.actions.c.a_2;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads the mini-app history that launches record (see com.baidu.swan.facade.b.b); answers as the favourites do. */
public final class b {
    private b() {
    }

    public static void a(a_2.a_3 callback) {
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            Context context = AppRuntime.getAppContext();
            String raw = context == null ? "[]" : context.getSharedPreferences(com.baidu.swan.facade.b.b.PREFS,
                    Context.MODE_PRIVATE).getString(com.baidu.swan.facade.b.b.KEY_HISTORY, "[]");
            result.put("history", new JSONArray(raw));
        } catch (Exception e) {
            // an empty result
        }
        com.baidu.swan.apps.favordata.SwanFavorDataManager.answer(() -> callback.bh(result));
    }
}
