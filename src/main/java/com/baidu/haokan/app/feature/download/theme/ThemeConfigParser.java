/*
 * Turns a theme configuration JSON string into ThemeItem objects kept in the public themes list.
 * It also stores the "multi_map" object as a JSON string in PrefsCache under "sp_theme" and
 * "theme_conf_map". A null or empty input does nothing.
 */
package com.baidu.haokan.app.feature.download.theme;

import android.text.TextUtils;

import com.baidu.rm.utils.PrefsCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeConfigParser {
    /**
     * Each parse call appends to this list without clearing it, so parsing twice keeps both sets
     * of items.
     */
    public List<ThemeItem> themes;

    public ThemeConfigParser() {
        themes = new ArrayList<ThemeItem>();
    }

    public void parse(String dataJson) {
        if(TextUtils.isEmpty(dataJson)) {
            return;
        }

        try {
            JSONObject confJson = new JSONObject(dataJson);
            if(confJson.has("multi")) {
                JSONArray multiArray = confJson.optJSONArray("multi");
                if(multiArray != null && multiArray.length() > 0) {
                    for(int i = 0; i < multiArray.length(); i++) {
                        // A non-object element makes optJSONObject return null, and
                        // ThemeItem.parse then returns a default item with id 0 that is switched
                        // off.
                        ThemeItem item = ThemeItem.parse(multiArray.optJSONObject(i));
                        themes.add(item);
                    }
                }
            }

            if(confJson.has("multi_map")) {
                JSONObject multiMapJson = confJson.optJSONObject("multi_map");
                if(multiMapJson != null) {
                    PrefsCache.putString2("sp_theme", "theme_conf_map", multiMapJson.toString());
                }
            }

        } catch (Exception e) {
            // Any JSON error is printed and swallowed, and items added before the failure stay in
            // the list.
            e.printStackTrace();
        }
    }
}
