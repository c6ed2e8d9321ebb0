/*
 * Collects from a JSON object each child object whose key starts with "crius", wraps it in a
 * CriusData and keys it by that same key; every parseCrius call replaces the whole map.
 */
package com.baidu.fc.sdk.crius;

import com.baidu.searchbox.crius.parser.CriusData;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The crius templates an ad carries: every object whose key starts with "crius", by key.
 */
public class CriusDataModel {
    public Map<String, CriusItem> criusMap;

    public static class CriusItem {
        public final String name;
        public final CriusData criusData;

        public CriusItem(String name, CriusData criusData) {
            this.name = name;
            this.criusData = criusData;
        }
    }

    public void parseCrius(JSONObject json) {
        // The map is replaced before the null check, so a null object leaves an empty map instead
        // of null or old entries.
        criusMap = new HashMap<>();
        if (json == null) {
            return;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject template = json.optJSONObject(key);
            // Keys without the prefix, and prefixed keys whose value is not an object, are
            // skipped.
            if (key.startsWith("crius") && template != null) {
                criusMap.put(key, new CriusItem(key, new CriusData(template)));
            }
        }
    }
}
