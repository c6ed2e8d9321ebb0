/*
 * Lazily created singleton for quality-switch settings: a manual interval and the qualities that
 * require login. The holder class builds the instance on the first getInstance call, and the
 * constructor parses whatever JSON is saved in preferences at that moment. saveSwitcherJson only
 * writes preferences, so a running instance sees new JSON only if parse is called with it.
 */
package com.baidu.haokan.app.hkvideoplayer.h;

import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QualitySwitchConfig {

    /**
     * Static, so isManualIntervalUnset works without an instance. It stays 0 until a parse reads
     * manual_interval.
     */
    public static int manualInterval;

    public List<String> needLoginQualities;

    private QualitySwitchConfig() {
        needLoginQualities = new ArrayList<>();
        parse(getSwitcherJson());
    }

    public static QualitySwitchConfig getInstance() {
        return InstanceHolder.getInstance();
    }

    public String getSwitcherJson() {
        return PreferenceUtils2.getString("video_quality_switchers", "");
    }

    public void saveSwitcherJson(String value) {
        PreferenceUtils2.putString("video_quality_switchers", value);
    }

    public void parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject data = new JSONObject(json);
            // getInt throws when manual_interval is missing, so the login list is skipped as well.
            // Repeated parse calls append to the existing list rather than replacing it.
            manualInterval = data.getInt("manual_interval");
            JSONArray needLogins = data.optJSONArray("need_login_quality");
            if (needLogins != null) {
                for (int i = 0; i < needLogins.length(); i++) {
                    needLoginQualities.add(needLogins.getString(i));
                }
            }
        } catch (JSONException e) {
        }
    }

    public boolean needsLogin(String quality) {
        // Exact, case-sensitive string match against the parsed list.
        return needLoginQualities.contains(quality);
    }

    public static boolean isManualIntervalUnset() {
        return manualInterval == 0;
    }

    private static class InstanceHolder {
        public static final QualitySwitchConfig INSTANCE = new QualitySwitchConfig();

        public static QualitySwitchConfig getInstance() {
            return INSTANCE;
        }
    }

}
