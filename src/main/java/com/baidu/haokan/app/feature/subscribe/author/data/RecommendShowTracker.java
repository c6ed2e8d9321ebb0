/*
 * Records which tags an author recommendation was shown for. The JSON array string is turned into
 * a colon-joined string, logged with its input, and saved in preferences under
 * `author_recommend_show`. Each call overwrites the previous value. `tabNameMap` maps page names
 * to short tab names.
 */
package com.baidu.haokan.app.feature.subscribe.author.data;

import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PreferenceUtils2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class RecommendShowTracker {
    public static final String TAG = RecommendShowTracker.class.getSimpleName();

    public static Map<String, String> tabNameMap = new HashMap<>();
    static {
        tabNameMap.put("index", "feed");
        tabNameMap.put("detail", "detail");
        tabNameMap.put("authordetail", "author");
    }

    public static void logRecommendShow(String tags) {
        // A null input stores an empty string, which clears any earlier value.
        String newTagStr = tags != null ? joinTags(tags) : "";

        LogUtils.info(TAG, String.format("%s => %s", tags, newTagStr));
        PreferenceUtils2.putString("author_recommend_show", newTagStr);
    }

    /**
     * For `["a","b","c"]` the loop appends `a`, then `:b`, then `:c`, giving `a:b:c`. An empty
     * array gives an empty string. Any exception, such as input that is not a JSON array, also
     * gives an empty string.
     */
    public static String joinTags(String tags) {
        try {
            JSONArray array = new JSONArray(tags);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < array.length(); i++) {
                if (i > 0) {
                    builder.append(":");
                }
                builder.append(array.getString(i));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
