/*
 * Parses style entries from a JSON array into an array indexed by each entry's style number. The
 * three- and four-style variants differ only in the accepted range, 0 to 2 or 0 to 3; entries
 * outside it or not objects are dropped, and a later entry with the same style replaces an earlier
 * one. parseStyle fills defaults for absent keys.
 */
package com.baidu.fc.sdk;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class StyleConfig {
    public int style;
    public String icon;
    public long delay;
    public long duration;
    public static StyleConfig[] parseThreeStyles(JSONArray jsonStyles) {
        // Styles that no entry supplies stay null, so callers must check each slot.
        StyleConfig[] styles = new StyleConfig[3];
        for (int i=0; i<jsonStyles.length(); i++) {
            JSONObject jsonStyle = jsonStyles.optJSONObject(i);
            if (jsonStyle == null) {
                continue;
            }
            StyleConfig config = parseStyle(jsonStyle);
            if (config.style >= 0
                    && config.style <= 2) {
                styles[config.style] = config;
            }
        }
        return styles;
    }
    public static StyleConfig[] parseFourStyles(JSONArray jsonStyles) {
        StyleConfig[] styles = new StyleConfig[4];
        for (int i=0; i<jsonStyles.length(); i++) {
            JSONObject jsonStyle = jsonStyles.optJSONObject(i);
            if (jsonStyle == null) {
                continue;
            }
            StyleConfig config = parseStyle(jsonStyle);
            if (config.style >= 0
                    && config.style <= 3) {
                styles[config.style] = config;
            }
        }
        return styles;
    }
    public static StyleConfig parseStyle(JSONObject jsonStyle) {
        StyleConfig config = new StyleConfig();
        // A missing "style" key gives 0, so such an entry fills slot 0.
        config.style = jsonStyle.optInt("style");
        // Duration defaults to 500 when the key is absent.
        config.duration = jsonStyle.optLong("duration", 500);
        long defaultDelay;
        // Default delay by style: 0 and 2 get 3000, 1 gets 4000, any other value, 3 included, gets
        // 0.
        switch (config.style) {
            case 0:
                defaultDelay = 3000;
                break;
            case 1:
                defaultDelay = 4000;
                break;
            case 2:
                defaultDelay = 3000;
                break;
            default:
                defaultDelay = 0;
                break;
        }
        config.delay = jsonStyle.optLong("delay", defaultDelay);
        config.icon = jsonStyle.optString("icon");
        // A non-empty icon URL is passed to the image loader's clearCache at parse time.
        if (!TextUtils.isEmpty(config.icon)) {
            ImageLoader.instance.get().clearCache(config.icon);
        }
        return config;
    }
}
