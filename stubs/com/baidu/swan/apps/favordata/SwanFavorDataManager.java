// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.favordata;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.searchbox.common.runtime.AppRuntime;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite mini apps, kept by app key in the app's preferences (the SDK keeps them in its own
 * database): bAx() is the manager, a(listener) reads them, b(appKey, type, callback) adds one,
 * a(appKey, callback) removes one, b(owner)/bAz() start and end a page's use of it. The reads answer
 * later on the main thread, as a database read does: once the owner page has laid out its views.
 */
public final class SwanFavorDataManager {
    private static final SwanFavorDataManager INSTANCE = new SwanFavorDataManager();
    private static final String KEY = "favorites";
    private Object owner;

    /** Hears the favourites read. */
    public interface a_2 {
        void E(List<SwanFavorItemData> items);

        void arC();
    }

    private SwanFavorDataManager() {
    }

    public static SwanFavorDataManager bAx() {
        return INSTANCE;
    }

    public void b(Object owner) {
        this.owner = owner;
    }

    public void bAz() {
        owner = null;
    }

    /** Runs a read's answer after the owner page's first layout (on the main thread). */
    public static void answer(Runnable runnable) {
        Object page = INSTANCE.owner;
        if (page instanceof android.app.Activity) {
            ((android.app.Activity) page).getWindow().getDecorView().post(runnable);
        } else {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(runnable);
        }
    }

    private static SharedPreferences prefs() {
        Context context = AppRuntime.getAppContext();
        return context == null ? null : context.getSharedPreferences(com.baidu.swan.facade.b.b.PREFS, Context.MODE_PRIVATE);
    }

    static List<String> keys() {
        List<String> list = new ArrayList<>();
        SharedPreferences sp = prefs();
        if (sp == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(sp.getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (Exception e) {
            // no favourites
        }
        return list;
    }

    private static boolean save(List<String> list) {
        SharedPreferences sp = prefs();
        return sp != null && sp.edit().putString(KEY, new JSONArray(list).toString()).commit();
    }

    public static boolean isFavorite(String appKey) {
        return appKey != null && keys().contains(appKey);
    }

    public void a(a_2 listener) {
        if (listener == null) {
            return;
        }
        List<SwanFavorItemData> items = new ArrayList<>();
        List<String> list = keys();
        for (int i = 0; i < list.size(); i++) {
            SwanFavorItemData item = new SwanFavorItemData();
            item.setAppKey(list.get(i));
            item.setAppName(list.get(i));
            item.setIconUrl("");
            item.setIndex(i);
            items.add(item);
        }
        answer(() -> listener.E(items));
    }

    public void b(String appKey, int type, com.baidu.swan.apps.favordata.a.a_2 callback) {
        List<String> list = keys();
        if (appKey != null && !list.contains(appKey)) {
            list.add(0, appKey);
        }
        boolean ok = appKey != null && save(list);
        if (callback != null) {
            if (ok) {
                callback.aUQ();
            } else {
                callback.aUR();
            }
        }
    }

    public void a(String appKey, com.baidu.swan.apps.favordata.a.b callback) {
        List<String> list = keys();
        boolean ok = appKey != null && list.remove(appKey) && save(list);
        if (callback != null) {
            if (ok) {
                callback.aUS();
            } else {
                callback.aUT();
            }
        }
    }
}
