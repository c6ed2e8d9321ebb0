/*
 * Flattens a JSON object into ThemeIdEntry pairs, one per key, each holding the key and its
 * integer value; a null object gives an empty list.
 */
package com.baidu.haokan.app.feature.download.theme;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ThemeIdEntry {
    public int mThemeId;
    public String mKey;

    public static List<ThemeIdEntry> parseMap(JSONObject json){
        List<ThemeIdEntry> list = new ArrayList();
        if(json != null){
            Iterator<String> keys = json.keys();
            while (keys.hasNext()){
                ThemeIdEntry entry = new ThemeIdEntry();
                String key = keys.next();
                // optInt yields 0 for a missing or non-numeric value, so {"home":"x"} gives an
                // mThemeId of 0.
                int value = json.optInt(key);
                entry.mKey = key;
                entry.mThemeId = value;
                list.add(entry);
            }
        }
        return list;
    }
}
