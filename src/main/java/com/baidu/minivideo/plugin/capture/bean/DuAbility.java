package com.baidu.minivideo.plugin.capture.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A file that a face sticker needs beside its art (a model or native libraries): its address
 * and its sign (sk), which names the downloaded copy.
 */
public class DuAbility implements Serializable {
    public String mUrl;
    public String mSk;

    public static DuAbility parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        DuAbility ability = new DuAbility();
        ability.mUrl = json.optString("url", null);
        ability.mSk = json.optString("sk", null);
        return ability;
    }
}
