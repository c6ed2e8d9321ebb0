/*
 * Parses H.265 stream entries from JSON. Each entry has a key, URL, sizes, a bitrate and a nested
 * width/height object. parseVideoH265Entities reads the "video_h265_list" array and calls
 * parseVideoH265Entity for each element, which in turn calls VideoHWEntity.parseVideoHWEntity for
 * the "video_hw" object. The single-entry parsers never return null; they fall back to
 * default-valued entities. The list parser can return null.
 */
package com.baidu.haokan.app.feature.video;

import com.baidu.haokan.framework.data.BaseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoH265Entity extends BaseData{
    public static final String TAG_BPS = "bps";
    public static final String TAG_KEY = "key";
    public static final String TAG_MOOV_SIZE = "moov_size";
    public static final String TAG_PREFETCH_SIZE = "prefetch_size";
    public static final String TAG_SIZE = "size";
    public static final String TAG_URL = "url";
    public static final String TAG_VIDEO_H265_LIST = "video_h265_list";
    public static final String TAG_VIDEO_HW = "video_hw";

    public static boolean isTest = false;

    public String key = "";
    public String url = "";
    public long size = 0;
    public int bps = 0;
    public long moov_size = 0;
    public long prefetch_size = 0;
    /**
     * Starts as a non-null empty object, so toString and callers can use it even when the JSON has
     * no "video_hw".
     */
    public VideoHWEntity video_hw = new VideoHWEntity();

    /**
     * Width and height are kept as strings, read with optString, so a missing key gives an empty
     * string.
     */
    static class VideoHWEntity extends BaseData{
        public static final String TAG_HEIGHT = "height";
        public static final String TAG_WIDTH = "width";

        public String width = "";
        public String height = "";

        public VideoHWEntity() {
        }

        public static VideoHWEntity parseVideoHWEntity(JSONObject json) {
            if (json == null || json.length() <= 0) {
                return new VideoHWEntity();
            } else {
                VideoHWEntity entity = new VideoHWEntity();
                entity.width = json.optString(TAG_WIDTH);
                entity.height = json.optString(TAG_HEIGHT);
                return entity;
            }
        }

        public String toString() {
            return "{\"width\":\"" + this.width + "\",\"height\":\"" + this.height + "}";
        }
    }


    public VideoH265Entity() {
    }

    /**
     * Returns null when the object is null, is empty, or lacks the list key. The list is created
     * before the loop, so if an element is not a JSON object, the caught exception leaves a list
     * holding the entries parsed before it. If the key's value is not an array, the result stays
     * null.
     */
    public static List<VideoH265Entity> parseVideoH265Entities(JSONObject jsonObj) {
        List sets = null;
        if (jsonObj != null && jsonObj.length() > 0 && jsonObj.has(VideoH265Entity.TAG_VIDEO_H265_LIST)) {
            try {
                JSONArray e = jsonObj.getJSONArray(VideoH265Entity.TAG_VIDEO_H265_LIST);
                int size = e.length();
                sets = new ArrayList();

                for (int i = 0; i < size; ++i) {
                    JSONObject obj = e.getJSONObject(i);
                    sets.add(parseVideoH265Entity(obj));
                }

            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }

        return sets;
    }

    public static VideoH265Entity parseVideoH265Entity(JSONObject json) {
        if (json != null && json.length() > 0) {
            VideoH265Entity entity = new VideoH265Entity();
            entity.key = json.optString(TAG_KEY);
            entity.url = json.optString(TAG_URL);
            entity.size = json.optLong(TAG_SIZE);
            entity.bps = json.optInt(TAG_BPS);
            entity.moov_size = json.optLong(TAG_MOOV_SIZE);
            entity.prefetch_size = json.optLong(TAG_PREFETCH_SIZE);
            // getJSONObject throws when the value is not an object; the catch then keeps the
            // default empty video_hw.
            if (json.has(TAG_VIDEO_HW)) {
                try {
                    JSONObject video_hw = json.getJSONObject(TAG_VIDEO_HW);
                    entity.video_hw = VideoHWEntity.parseVideoHWEntity(video_hw);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return entity;
        } else {
            return new VideoH265Entity();
        }
    }

    /**
     * Builds a JSON-like string for logging and embeds the nested width/height string.
     */
    public String toString() {
        return "{\"key\":\"" + this.key + "\",\"url\":\"" + this.url + "\",\"size\":\"" + this.size +
                "\",\"bps\":\"" + this.bps + "\",\"moov_size\":\"" + this.moov_size +
                "\",\"prefetch_size\":\"" + this.prefetch_size + "\",\"video_hw\":\"" +
                this.video_hw.toString() + "}";
    }

}
