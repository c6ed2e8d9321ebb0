/*
 * Turns the server's reason list into Reason objects that carry a selection flag, and turns the
 * picked ones back into the JSON string the close request sends.
 */
package com.baidu.fc.sdk.view;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The reasons a user may give for not wanting an ad, and the ones picked.
 */
public class DislikeInfo {
    public List<Reason> reasons;

    public static class Reason {
        public final String id;
        public final String name;
        private boolean select;

        public Reason(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * Reads {"reasons": [{"id", "name"}, ...]}; null when there are none.
     */
    public static DislikeInfo fromJson(JSONObject json) {
        JSONArray array = json == null ? null : json.optJSONArray("reasons");
        // Null input, a missing array and an empty array all give null, not an empty list.
        if (array == null || array.length() == 0) {
            return null;
        }
        DislikeInfo info = new DislikeInfo();
        info.reasons = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not objects are skipped, so an array holding only such entries
            // gives an object with an empty list; a missing id or name becomes an empty string
            // through optString.
            if (item != null) {
                info.reasons.add(new Reason(item.optString("id"), item.optString("name")));
            }
        }
        return info;
    }

    /**
     * The picked reasons as the close request sends them: {"reasons": [ids]}; "{}" for none.
     */
    public static String join(List<Reason> picked) {
        if (picked == null || picked.isEmpty()) {
            return "{}";
        }
        JSONArray ids = new JSONArray();
        for (Reason reason : picked) {
            // Null entries are skipped, so a list holding only nulls gives {"reasons":[]} rather
            // than "{}".
            if (reason != null) {
                ids.put(reason.id);
            }
        }
        try {
            return new JSONObject().put("reasons", ids).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
