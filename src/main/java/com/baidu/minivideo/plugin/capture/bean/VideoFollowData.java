/*
 * Keeps where a chorus video is fetched from and where its downloaded copy lies, and moves both to
 * and from JSON; KSongData parses it from, and writes it into, its "chorus" object.
 */
package com.baidu.minivideo.plugin.capture.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The video that a chorus (K song) recording follows: where it is fetched from and, once
 * downloaded, where it lies on this phone.
 */
public class VideoFollowData implements Serializable {
    private String mChorusVideoUrl;
    private String mFollowRecordVideoPath;

    public String getChorusVideoUrl() {
        return mChorusVideoUrl;
    }

    public void setChorusVideoUrl(String url) {
        mChorusVideoUrl = url;
    }

    public String getFollowRecordVideoPath() {
        return mFollowRecordVideoPath;
    }

    public void setFollowRecordVideoPath(String path) {
        mFollowRecordVideoPath = path;
    }

    /**
     * A null object gives null, which KSongData reads as no chorus; a missing key leaves its field
     * null, not empty.
     */
    public static VideoFollowData parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        VideoFollowData data = new VideoFollowData();
        data.mChorusVideoUrl = json.optString("chorus_video_url", null);
        data.mFollowRecordVideoPath = json.optString("follow_record_video_path", null);
        return data;
    }

    /**
     * Org.json's put drops a key whose value is null, so an unset field is left out and parse
     * reads it back as null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("chorus_video_url", mChorusVideoUrl);
        json.put("follow_record_video_path", mFollowRecordVideoPath);
        return json;
    }
}
