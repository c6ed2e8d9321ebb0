/*
 * Fetches display names for a set of user ids over HTTP and keeps them in a shared in-memory map.
 * fetchNicknames builds the request, and NicknameCallback checks the reply, calls back into
 * parseNicknames through the static accessors, then hands the map to the caller. Results pile up
 * across fetches in the single instance returned by getInstance.
 */
package com.baidu.haokan.newhaokan.view.im;

import android.text.TextUtils;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.message.im.callback.MapCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class NicknameManager {
    public static NicknameManager instance;

    /**
     * Holds each key that has been stored in nicknames; both are filled together in
     * parseNicknames.
     */
    public HashSet<String> nicknameKeys;
    public Map<String, String> nicknames;

    public NicknameManager() {
        nicknames = new HashMap<>();
        nicknameKeys = new HashSet<>();
    }

    public static Map<String, String> getNicknames(NicknameManager manager) {
        return manager.nicknames;
    }

    public static void parseNicknamesFrom(NicknameManager manager, JSONObject json) {
        manager.parseNicknames(json);
    }

    public static NicknameManager getInstance() {
        if (instance == null) {
            synchronized (NicknameManager.class) {
                if (instance == null) {
                    instance = new NicknameManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取昵称接口url
     */
    public static String getMiniApiBase(String qm) {
        String baseUrl = "https://video.example/mvideo/api";
        // Appends the shared query parameters and pd; for example, qm "haokan" gives the base URL,
        // then ?, then the params, then &pd=haokan.
        baseUrl = baseUrl + "?" + ApiConstant.getHttpParams() + "&pd=" + qm;
        return baseUrl;
    }

    public void fetchNicknames(Set<String> users, MapCallback callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Each id is followed by a comma: users {a, b} give "uk=a,b," in set iteration order, and
        // an empty set gives just "uk=".
        StringBuilder param = new StringBuilder("uk=");
        for (String user : users) {
            param.append(user).append(",");
        }
        // NicknameCallback reads the reply back under this same key.
        map.put("nicknameapi", param.toString());
        HttpPoolManager.get(getMiniApiBase("haokan"), map, new NicknameCallback(this, callback));
    }

    private void parseNicknames(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return;
        }
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            try {
                String key = keys.next();
                String value = data.getString(key);
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    // An entry with an empty key or value is skipped; later entries are still
                    // stored.
                    continue;
                }
                nicknameKeys.add(key);
                // A key stored by an earlier fetch is overwritten with the newer value.
                nicknames.put(key, value);
            } catch (JSONException e) {
                // skip entries whose value cannot be read
            }
        }

    }

}
