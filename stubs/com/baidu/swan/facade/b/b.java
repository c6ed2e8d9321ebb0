// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.facade.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.baidu.searchbox.common.runtime.AppRuntime;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Launches a mini app by its scheme. The mini-app engine is not rebuilt, so nothing opens; the
 * launch is recorded in the mini-app history (newest first, 50 at most) that the history page
 * reads (com.baidu.swan.apps.database.a.b).
 */
public final class b {
    public static final String PREFS = "swan_stand_in";
    public static final String KEY_HISTORY = "history";

    private b() {
    }

    public static void bm(String scheme) {
        Context context = AppRuntime.getAppContext();
        if (context == null || scheme == null || scheme.length() == 0) {
            return;
        }
        Uri uri = Uri.parse(scheme);
        String appId = uri.getPathSegments().isEmpty() ? uri.getHost() : uri.getPathSegments().get(0);
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            JSONArray old = new JSONArray(sp.getString(KEY_HISTORY, "[]"));
            JSONArray history = new JSONArray();
            JSONObject entry = new JSONObject();
            entry.put("appid", appId);
            entry.put("scheme", scheme);
            entry.put("type", "swan");
            entry.put("frameType", 0);
            entry.put("title", appId);
            entry.put("iconUrl", "");
            entry.put("dataStamp", String.valueOf(System.currentTimeMillis()));
            history.put(entry);
            for (int i = 0; i < old.length() && history.length() < 50; i++) {
                JSONObject o = old.optJSONObject(i);
                if (o != null && !String.valueOf(appId).equals(o.optString("appid"))) {
                    history.put(o);
                }
            }
            sp.edit().putString(KEY_HISTORY, history.toString()).apply();
        } catch (Exception e) {
            // the history stays as it was
        }
    }
}
