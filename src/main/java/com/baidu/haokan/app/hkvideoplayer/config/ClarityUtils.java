/*
 * Static helpers for video clarity: map a clarity index to its label, parse a JSON clarity list,
 * look up a stream key by rank in an entity's auto-clarity list, and log a clarity switch.
 */
package com.baidu.haokan.app.hkvideoplayer.config;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.cyberplayer.VideoPlayInfo;
import com.baidu.haokan.external.kpi.KPILog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClarityUtils {

    public static boolean isClarityAvailable(VideoPlayInfo playInfo) {
        return false;
    }

    public static boolean hasAutoClarity(VideoEntity entity) {
        return false;
    }

    public static String getClarityLabel(int clarityIndex) {
        String clarity = "sd";
        // Indexes 0 to 3 and 9 have labels; anything else, e.g. 4 or -1, falls back to "sd".
        switch (clarityIndex) {
            case 0:
                clarity = "sd";
                break;
            case 1:
                clarity = "hd";
                break;
            case 2:
                clarity = "sc";
                break;
            case 3:
                clarity = "1080p";
                break;
            case 9:
                clarity = "auto";
                break;
        }
        return clarity;
    }

    public static JSONArray parseClarityList(String clarityList) {
        // Returns null for an empty string, malformed JSON or an empty array, so callers need only
        // a null check.
        if (TextUtils.isEmpty(clarityList)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(clarityList);
            if (array.length() > 0) {
                return array;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getClarityKeyByRank(VideoEntity entity, int clarity) {
        // Searches the list only when hasAutoClarity is true; otherwise, or when nothing matches,
        // the result is "".
        if (entity != null && hasAutoClarity(entity)) {
            JSONArray array = parseClarityList(entity.autoClarityUrls);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    try {
                        Object item = array.get(i);
                        // Returns the "key" of the first object whose rank equals clarity;
                        // non-object entries are skipped, and an object without rank reads as -1,
                        // so it matches only clarity -1.
                        if (item != null && item instanceof JSONObject && ((JSONObject) item).optInt("rank", -1) == clarity) {
                            return ((JSONObject) item).optString("key");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return "";
    }

    public static void logSwitchDefinition(String defn) {
        KPILog.sendClickLog("switch_definition", "", "fullscreen", defn);
    }

}
