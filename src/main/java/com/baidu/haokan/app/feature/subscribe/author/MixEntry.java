/*
 * Parses one JSON object into an entry with an id, type, icon, texts and target. It keeps both the
 * raw "ext" object and its parsed MixEntryExt form. A null input gives null instead of an entry.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import org.json.JSONObject;

public class MixEntry {

    public int mixEntryId;
    public int type;
    public String iconUrl;
    public String mainText;
    public String buttonText;
    public String target;

    public JSONObject ext;
    public MixEntryExt extInfo;

    {
        extInfo = new MixEntryExt();
    }

    public static MixEntry parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        MixEntry entry = new MixEntry();
        entry.mixEntryId = json.optInt("mix_entry_id");
        entry.type = json.optInt("type");
        entry.iconUrl = json.optString("icon_url");
        entry.mainText = json.optString("main_text");
        entry.buttonText = json.optString("button_text");
        entry.target = json.optString("target");

        entry.ext = json.optJSONObject("ext");
        // This replaces the initializer's empty MixEntryExt; it becomes null when "ext" is absent
        // or not an object.
        entry.extInfo = MixEntryExt.parse(entry.ext);
        return entry;
    }

}
