/*
 * Parses the JSON that HomeConfigManager stores under its key on first use, caches the object in
 * sConfig, and answers each icon getter with optString on that cached object. The getters may run
 * in any order. reload only drops the cache, so the next getter re-reads the preference.
 */
package com.baidu.haokan.app.feature.home;

import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils2;

import org.json.JSONObject;

/** The home page's config from the server: the icons of the feed's search and publish entries. */
public final class HomeConfig {

    private static JSONObject sConfig;

    private HomeConfig() {
    }

    static synchronized void reload() {
        sConfig = null;
    }

    private static synchronized JSONObject config() {
        if (sConfig == null) {
            String json = PreferenceUtils2.getString(HomeConfigManager.KEY);
            try {
                // Empty, missing or malformed JSON becomes an empty object, so the getters return
                // optString's empty default instead of throwing.
                sConfig = TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
            } catch (Exception e) {
                sConfig = new JSONObject();
            }
        }
        return sConfig;
    }

    public static String getFeedFloatEntrySearchIcon() {
        return config().optString("feed_float_entry_search_icon");
    }

    public static String getFeedFloatEntrySearchReserveWhiteIcon() {
        return config().optString("feed_float_entry_search_reserve_white_icon");
    }

    public static String getFeedEntryPublishIcon() {
        return config().optString("feed_entry_publish_icon");
    }

    public static String getFeedEntryPublishWhiteIcon() {
        return config().optString("feed_entry_publish_white_icon");
    }
}
