/*
 * Parses an ext object into an id, type, target, text and a list of avatar URLs taken from its
 * "data" array. A null input gives null.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MixEntryExt {

    public int mixEntryId;
    public String extType;
    public String target;
    public String text;
    public ArrayList<String> avatars = new ArrayList<>();

    public static MixEntryExt parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        MixEntryExt ext = new MixEntryExt();
        try {
            ext.mixEntryId = json.optInt("mix_entry_id");
            ext.extType = json.optString("ext_type");
            ext.target = json.optString("target");
            ext.text = json.optString("text");
            // getJSONArray throws when "data" is missing or not an array. The catch then returns
            // ext with the scalar fields set and avatars empty.
            JSONArray dataArray = json.getJSONArray("data");
            if (dataArray != null && dataArray.length() > 0) {
                int count = dataArray.length();
                for (int i = 0; i < count; i++) {
                    // A non-object element throws here, which ends the loop but keeps the avatars
                    // already collected.
                    JSONObject dataJsonObject = dataArray.getJSONObject(i);
                    // An element without "avatar" adds an empty string, since optString returns ""
                    // for a missing key.
                    String avatarUrl = dataJsonObject.optString("avatar");
                    if (avatarUrl != null) {
                        ext.avatars.add(avatarUrl);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ext;
    }

}
