package com.baidu.minivideo.plugin.capture.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One media file of an old vlog draft (an element of the draft's multimedia data): its file path
 * and the material as the draft stored it, handed to the capture plug-in when drafts move.
 */
public class VideoDraftItem implements Jsonable, Serializable {
    public String path;
    public String material;

    @Override
    public JSONObject toJson() {
        if (TextUtils.isEmpty(material)) {
            return null;
        }
        try {
            return new JSONObject(material);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public boolean parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            path = new JSONObject(text).optString("path");
            material = text;
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
