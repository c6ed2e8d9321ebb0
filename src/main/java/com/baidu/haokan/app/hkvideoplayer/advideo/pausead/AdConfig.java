/*
 * Holds one process-wide pause ad switch, read from JSON stored under the ad_conf preference key.
 * getInstance lazily creates the single instance with double-checked locking on the volatile
 * field, and the constructor loads and parses the stored string.
 */
package com.baidu.haokan.app.hkvideoplayer.advideo.pausead;

import android.text.TextUtils;

import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PreferenceUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {
    public boolean pauseAdEnabled = false;

    public static volatile AdConfig instance;

    private AdConfig() {
        LogUtils.info("AD_CONFIG", "new AdConfig");
        parse(loadAdConfigJson());
    }

    public static AdConfig getInstance() {
        if (instance == null) {
            synchronized (AdConfig.class) {
                // The second check stops a thread that waited on the lock from building another
                // instance.
                if (instance == null) {
                    instance = new AdConfig();
                }
            }
        }

        return instance;
    }

    public String loadAdConfigJson(){
        String json = PreferenceUtils2.getString("ad_conf", "");
        LogUtils.info("AD_CONFIG", "getAdConfJson:" + json);

        return json;
    }

    /**
     * This only stores the string; pauseAdEnabled changes only when parse runs on it.
     */
    public void saveAdConfigJson(String json){
        LogUtils.info("AD_CONFIG", "saveAdConfJson:" + json);
        PreferenceUtils2.putString("ad_conf", json);
    }

    public void parse(String json){
        LogUtils.info("AD_CONFIG", "parse:" + json);
        if(TextUtils.isEmpty(json)){
            pauseAdEnabled = false;
            return;
        }

        try {
            final JSONObject jsonObject = new JSONObject(json);
            // For example, {"pause_ad_switch":1} sets true, while 0 or 2 sets false; a missing key
            // or bad JSON throws here and leaves the flag as it was.
            final int pause_ad_switch = jsonObject.getInt("pause_ad_switch");
            pauseAdEnabled = pause_ad_switch == 1;
        } catch (JSONException e) {
        }
    }
}
