/*
 * Stores two server-supplied collection prompt texts in preferences: loadDataConfig parses a JSON
 * string and hands each text to a save method, which writes it under its key only when non-empty,
 * and getFeedText reads the feed text back.
 */
package com.baidu.haokan.app.feature.collection;

import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils2;

import org.json.JSONObject;

public class CollectionConfig {
    public static String centerTextKey = "collection_center_text";
    public static String feedTextKey = "collection_feed_text";

    public static void loadDataConfig(String dataString) {

        if (TextUtils.isEmpty(dataString)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(dataString);
            // getString throws when a key is missing, so if either collectCenter or collectFeed is
            // absent the catch below runs and neither text is saved.
            String centerText = jsonObject.getString("collectCenter");
            String feedText = jsonObject.getString("collectFeed");
            saveCenterText(centerText);
            saveFeedText(feedText);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void saveCenterText(String text) {

        if (!TextUtils.isEmpty(text)) {
            PreferenceUtils2.putString(centerTextKey, text);
        }

    }

    public static void saveFeedText(String text) {

        if (!TextUtils.isEmpty(text)) {
            PreferenceUtils2.putString(feedTextKey, text);
        }

    }

    public static String getFeedText() {

        return PreferenceUtils2.getString(feedTextKey);
    }


}
