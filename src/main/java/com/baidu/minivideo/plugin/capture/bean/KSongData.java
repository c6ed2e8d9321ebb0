package com.baidu.minivideo.plugin.capture.bean;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A K song (sing-along) shoot: its type (0 is no K song), the song with its lyric and
 * accompaniment addresses, and the video a chorus follows. The shoot scheme carries it as JSON
 * in its "ksong" extra; the capture plug-in receives the same JSON (toJson).
 */
public class KSongData implements Serializable {
    public static final String EXTRA_KEY = "ksong";

    public int mKsongType;
    public MusicData mMusicData;
    public VideoFollowData mKsongChorusData;

    /**
     * The K song of the scheme's extras, or null when it has none or it does not parse.
     */
    public static KSongData loadFromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        return parse(bundle.getString(EXTRA_KEY));
    }

    public static KSongData parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            KSongData data = new KSongData();
            data.mKsongType = json.optInt("ksong_type");
            JSONObject music = json.optJSONObject("music");
            if (music != null) {
                MusicData m = new MusicData();
                m.id = music.optString("id", null);
                m.title = music.optString("title", null);
                m.singer = music.optString("singer", null);
                m.bgKrcUrl = music.optString("bgKrcUrl", null);
                m.bgKrcLocalPath = music.optString("bgKrcLocalPath", null);
                m.bgAccompanimentUrl = music.optString("bgAccompanimentUrl", null);
                m.bgAccompanimentLocalPath = music.optString("bgAccompanimentLocalPath", null);
                m.bgOriginalLocalPath = music.optString("bgOriginalLocalPath", null);
                data.mMusicData = m;
            }
            data.mKsongChorusData = VideoFollowData.parse(json.optJSONObject("chorus"));
            return data;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The K song as the plug-in reads it, or null for none.
     */
    public static String toJson(KSongData data) {
        if (data == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("ksong_type", data.mKsongType);
            String music = MusicData.toJSON(data.mMusicData);
            if (music != null) {
                json.put("music", new JSONObject(music));
            }
            if (data.mKsongChorusData != null) {
                json.put("chorus", data.mKsongChorusData.toJson());
            }
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
