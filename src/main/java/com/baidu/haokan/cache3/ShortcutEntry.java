/*
 * Holds one shortcut's title, icon URL, report value and target URL. fromJsonArray parses these
 * from a JSON array of objects and hands each element to fromJsonObject.
 */
package com.baidu.haokan.cache3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Entry of shortcut.
 */
public class ShortcutEntry {

    public String title;
    public String iconUrl;
    public String iconReport;
    public String targetUrl;

    public static List<ShortcutEntry> fromJsonArray(JSONArray array) {
        List<ShortcutEntry> entries = new ArrayList<>();
        try {
            if (array != null && array.length() > 0) {
                for (int i = 0, size = array.length(); i < size; i++) {
                    ShortcutEntry entry = fromJsonObject(array.getJSONObject(i));
                    if (entry != null) {
                        entries.add(entry);
                    }
                }
            }
        } catch (Exception e) {
            // A bad element stops parsing, but entries read before it are kept, so [{..}, {..}, 5]
            // yields two entries.
            e.printStackTrace();
        }
        return entries;
    }

    public static ShortcutEntry fromJsonObject(JSONObject object) {
        ShortcutEntry entry = new ShortcutEntry();
        // optString gives an empty string for a missing key, so an absent field never fails
        // parsing; ShortcutUtils later skips entries that lack a title or an icon URL.
        entry.title = object.optString("title");
        entry.iconUrl = object.optString("icon_url");
        entry.iconReport = object.optString("icon_report");
        entry.targetUrl = object.optString("target_url");
        return entry;
    }

}
