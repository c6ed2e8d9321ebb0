/*
 * Describes one downloadable theme read from a JSON object, and computes that theme's local
 * storage folder from its id.
 */
package com.baidu.haokan.app.feature.download.theme;

import com.baidu.rm.utils.StorageUtils2;

import java.io.File;

import org.json.JSONObject;

public class ThemeItem {
    public int mThemeId;
    public String resourcePack;
    public String resourceSign;
    public boolean enabled;
    public String themeExtra;

    public String getThemeDir() {
        // For id 7 this is the StorageUtils2 path followed by /.theme/theme_7, so each theme id
        // gets its own folder.
        return StorageUtils2.getFilePath() + File.separator + ".theme" + File.separator + "theme_" + mThemeId;
    }

    public static ThemeItem parse(JSONObject themeJson) {
        ThemeItem item = new ThemeItem();
        if(themeJson != null) {
            item.mThemeId = themeJson.optInt("id");
            // Only a "switch" value of exactly 1 enables the theme, and a missing key reads as 0;
            // parse never sets themeExtra.
            item.enabled = themeJson.optInt("switch") == 1;
            item.resourcePack = themeJson.optString("resource_pack");
            item.resourceSign = themeJson.optString("resource_sign");
        }

        return item;
    }
}
