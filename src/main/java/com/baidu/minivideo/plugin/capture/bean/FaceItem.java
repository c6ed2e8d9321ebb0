package com.baidu.minivideo.plugin.capture.bean;

import com.baidu.haokan.Application;
import com.baidu.minivideo.plugin.capture.utils.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

/**
 * A face sticker: its id, its sign (sk, which names the local copy) and the address of its
 * archive. The archive is copied to getLoadingFile() and unpacked into the sticker's folder.
 */
public class FaceItem implements Serializable {
    public String id;
    public String sk;
    public String file;

    public void parse(JSONObject json) {
        id = json.optString("id", null);
        sk = json.optString("sk", null);
        file = json.optString("file", null);
    }

    protected static File getStickerRoot() {
        File dir = new File(Application.get().getFilesDir(), "sticker");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public File getStickerDir() {
        return new File(getStickerRoot(), String.valueOf(sk));
    }

    public String getLoadingFile() {
        return new File(getStickerRoot(), sk + ".zip").getAbsolutePath();
    }

    public boolean isStickerLoaded() {
        String[] names = getStickerDir().list();
        return names != null && names.length > 0;
    }

    /**
     * Unpacks the downloaded archive into the sticker's folder; false when it cannot.
     */
    public boolean onResLoaded(String zipPath) {
        try {
            FileUtils.unzipFile(new File(zipPath), getStickerDir().getAbsolutePath());
        } catch (IOException e) {
            FileUtils.deleteFile(getStickerDir());
            return false;
        } finally {
            new File(zipPath).delete();
        }
        return isStickerLoaded();
    }

    public boolean isResLoaded() {
        return isStickerLoaded();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("sk", sk);
            json.put("file", file);
            json.put("local_path", getStickerDir().getAbsolutePath());
        } catch (JSONException e) {
            // keys are fixed strings
        }
        return json;
    }
}
