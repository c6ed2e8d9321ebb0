package com.baidu.minivideo.plugin.capture.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The topic that a new video is published under, handed to the capture plugin as JSON.
 */
public class TopicSelect implements Serializable {
    public String id = "";
    public String name = "";
    public int type;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("tid", id);
            json.put("name", name);
            json.put("type", type);
        } catch (JSONException e) {
            // The keys are fixed strings; put does not fail for them.
        }
        return json;
    }
}
