/*
 * Holds the video-hall ad settings as a lazily created singleton. It starts from defaults and then
 * overrides them from a JSON string stored in preferences under "tv_adconf". saveConfigJson only
 * writes that string; the live fields change only when parse runs, and the constructor parses the
 * stored copy once.
 */
package com.baidu.haokan.ad.videofall;

import android.text.TextUtils;

import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PreferenceUtils2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频大厅广告配置模块。
 */
public class TvAdConfig {
    /**
     * A value of 0 means no ad, and 1 and 2 select the two ad modes tested by isAdTypeOne and
     * isAdTypeTwo; the default is 1.
     */
    private int adType;

    public int changeColorTime;

    public int num;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static TvAdConfig instance;

    public static TvAdConfig getInstance() {
        if (instance == null) {
            synchronized (TvAdConfig.class) {
                if (instance == null) {
                    instance = new TvAdConfig();
                }
            }
        }
        return instance;
    }

    private TvAdConfig() {
        adType = 1;
        changeColorTime = 5;
        num = 3;
        LogUtils.info("TVAdConfig", "new tv AdConfig");
        parse(loadConfigJson());
    }

    public String loadConfigJson() {
        String confJsonStr = PreferenceUtils2.getString("tv_adconf", "");
        LogUtils.info("TVAdConfig", "getTvAdConfJson:" + confJsonStr);
        return confJsonStr;
    }

    public void saveConfigJson(String confJsonStr) {
        LogUtils.info("TVAdConfig", "saveTvAdConfJson:" + confJsonStr);
        PreferenceUtils2.putString("tv_adconf", confJsonStr);
    }

    /**
     * Empty input keeps the current values. Fields are assigned one at a time, so a missing later
     * key keeps the earlier updates: if ad_type is present but change_color_time is absent, only
     * adType changes.
     */
    public void parse(String content) {
        LogUtils.info("TVAdConfig", "parse:" + content);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(content);
            adType = obj.getInt("ad_type");
            changeColorTime = obj.getInt("change_color_time");
            num = obj.getInt("new_user_session_num");
        } catch (JSONException e) {
            // empty
        }
    }

    public boolean isNoAd() {
        return this.adType == 0;
    }

    public boolean isAdTypeOne() {
        return this.adType == 1;
    }

    public boolean isAdTypeTwo() {
        return this.adType == 2;
    }
}
