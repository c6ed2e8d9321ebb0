package com.baidu.haokan.praiseanim.bean;

import android.text.TextUtils;

import com.baidu.haokan.Application;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * The praise animation pack that the "praise_animation" setting names: enable (1 on, 0 the old
 * animation), the pack's version, where to fetch it and its md5. decZipToFile is where the fetched
 * zip is kept, one file per version.
 */
public class PraiseResource {
    public int enable;
    public int version;
    public String resourceUrl;
    public String md5;
    public String decZipToFile;

    /**
     * Null for an empty or malformed json.
     */
    public static PraiseResource parserPraiseResource(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            PraiseResource resource = new PraiseResource();
            resource.enable = object.optInt("enable", 0);
            resource.version = object.optInt("version", 0);
            resource.resourceUrl = object.optString("url", "");
            resource.md5 = object.optString("md5", "");
            File dir = new File(Application.get().getFilesDir(), "praise");
            resource.decZipToFile = new File(dir, "praise_" + resource.version + ".zip").getAbsolutePath();
            return resource;
        } catch (JSONException e) {
            return null;
        }
    }
}
