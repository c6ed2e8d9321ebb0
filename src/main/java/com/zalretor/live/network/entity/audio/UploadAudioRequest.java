/*
 * Holds an upload's duration, file, MD5 and is_audio flag, and turns itself into the request
 * string. Gson serializes the fields to JSON, which is returned unchanged when AppManger reports
 * debug mode and otherwise encrypted through AesCipher with a truncated key and IV.
 */
package com.zalretor.live.network.entity.audio;

import com.google.gson.Gson;
import com.lorvidor.elvetor.commonlib.AesCipher;
import com.zalretor.android.lib.AppManger;

import java.io.File;

public class UploadAudioRequest {

    private int duration;
    private File file;
    private String md5;
    private int is_audio;

    public UploadAudioRequest(int duration, File file, String md5, int is_audio) {
        this.duration = duration;
        this.file = file;
        this.md5 = md5;
        this.is_audio = is_audio;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(int is_audio) {
        this.is_audio = is_audio;
    }

    public String getReqValue(String iv, String key) {
        Gson gson = new Gson();
        // Gson names JSON keys after the field names, so renaming a field changes the key that is
        // produced.
        String json = gson.toJson(this);
        if (AppManger.getInstance().getM().isDebug()) {
            return json;
        }
        // The key is cut to its first 32 characters and the IV to its first 16; shorter strings
        // make substring throw StringIndexOutOfBoundsException, while in debug mode neither is
        // read.
        return AesCipher.encrypt(key.substring(0, 32), iv.substring(0, 16), json);
    }
}
