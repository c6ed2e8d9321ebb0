package com.baidu.minivideo.plugin.capture.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The capture plug-in's report on a publish in progress (message 104): its type (what stage the
 * publish is in), progress in percent, the video's cover and a debug message for failures.
 */
public class PublishProgressEntity {
    public int type;
    public int mProgress;
    public String mVideoCover;
    public String debugMsg;

    /**
     * Reads the plug-in's JSON; a key it lacks leaves the field as it was.
     */
    public void parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        type = object.optInt("type", type);
        mProgress = object.optInt("progress", mProgress);
        mVideoCover = object.optString("video_cover", mVideoCover);
        debugMsg = object.optString("debug_msg", debugMsg);
    }
}
