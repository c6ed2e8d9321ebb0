/*
 * Turns JSON of the form {"modes":[{"mode":…,"file":…}]} into a list of ThemeMode entries. parse
 * returns null for empty input or malformed JSON, and an empty list when "modes" is absent or not
 * an array. ThemeMode.fromJson builds each entry and returns null for a missing object.
 */
package com.baidu.haokan.app.feature.download.theme;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeModeList {
    public List<ThemeMode> modes;

    public ThemeModeList() {
        modes = new ArrayList<>();
    }

    public static ThemeModeList parse(String json) {
        // Null or empty input gives null rather than an empty list, so callers must check for
        // null.
        if (TextUtils.isEmpty(json)) return null;

        ThemeModeList themeModeList = new ThemeModeList();
        try {
            JSONObject data = new JSONObject(json);
            if (data.has("modes")) {
                JSONArray modeArray = data.optJSONArray("modes");
                if (modeArray != null) {
                    for (int i = 0; i < modeArray.length(); i++) {
                        // optJSONObject yields null for elements that are not objects, and those
                        // elements are skipped.
                        ThemeMode themeMode = ThemeMode.fromJson(modeArray.optJSONObject(i));
                        if (themeMode != null) {
                            themeModeList.modes.add(themeMode);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return themeModeList;
    }

    public static class ThemeMode {
        public String mode;
        public String file;

        public static ThemeMode fromJson(JSONObject json) {
            if (json == null) return null;

            ThemeMode themeMode = new ThemeMode();
            // optString returns "" for a missing key, so neither field of a parsed mode is null.
            themeMode.mode = json.optString("mode");
            themeMode.file = json.optString("file");
            return themeMode;
        }
    }

}
