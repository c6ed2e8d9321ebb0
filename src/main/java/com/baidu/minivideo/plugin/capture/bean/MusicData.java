package com.baidu.minivideo.plugin.capture.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A piece of background music for the capture plugin: what the music list gave (id, title,
 * singer, the encrypted url with its salt and sl), what the file request gave (sk, size, rate),
 * and where the downloaded files lie. The plugin receives it as JSON (toJSON).
 */
public class MusicData implements Serializable {
    public String id;
    public String title;
    public String singer;
    public String icon;
    public String duration;
    public int played_web;
    public String url;
    public String sk;
    public String salt;
    public int sl;
    public int rate;
    public long size;
    public String localPath;
    public String bgKrcUrl;
    public String bgKrcLocalPath;
    public String bgAccompanimentUrl;
    public String bgAccompanimentLocalPath;
    public String bgOriginalLocalPath;

    /**
     * The music as the plugin reads it, or null for no music.
     */
    public static String toJSON(MusicData data) {
        if (data == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", data.id);
            json.put("title", data.title);
            json.put("singer", data.singer);
            json.put("icon", data.icon);
            json.put("duration", data.duration);
            json.put("played_web", data.played_web);
            json.put("url", data.url);
            json.put("sk", data.sk);
            json.put("rate", data.rate);
            json.put("size", data.size);
            json.put("localPath", data.localPath);
            putIfSet(json, "bgKrcUrl", data.bgKrcUrl);
            putIfSet(json, "bgKrcLocalPath", data.bgKrcLocalPath);
            putIfSet(json, "bgAccompanimentUrl", data.bgAccompanimentUrl);
            putIfSet(json, "bgAccompanimentLocalPath", data.bgAccompanimentLocalPath);
            putIfSet(json, "bgOriginalLocalPath", data.bgOriginalLocalPath);
        } catch (JSONException e) {
            return null;
        }
        return json.toString();
    }

    private static void putIfSet(JSONObject json, String key, String value) throws JSONException {
        if (!TextUtils.isEmpty(value)) {
            json.put(key, value);
        }
    }
}
