/*
 * Process-wide single instance that stores the sids string in memory and in BaseSharedPrefs, and
 * holds two fixed maps from action names to code strings. The instance is created once, when
 * SingletonHolder is first loaded.
 */
package com.baidu.haokan.app.context;

import android.text.TextUtils;

import com.baidu.haokan.external.kpi.prefs.BaseSharedPrefs;

import java.util.HashMap;
import java.util.Map;

public class SidManager {

    public String sids;
    public Map<String, String> actionCodes;
    /**
     * Has the same keys as actionCodes but maps them to different codes, e.g. LOCK maps to 4_8
     * here and to 4_7 there.
     */
    public Map<String, String> altActionCodes;

    private SidManager() {
        sids = "";
        initActionCodes();
        initAltActionCodes();
    }

    private void initActionCodes() {
        actionCodes = new HashMap<String, String>();
        actionCodes.put("LOCK", "4_7");
        actionCodes.put("LIKE_AND_COLLECTION", "10_21");

    }

    private void initAltActionCodes() {
        altActionCodes = new HashMap<String, String>();
        altActionCodes.put("LOCK", "4_8");
        altActionCodes.put("LIKE_AND_COLLECTION", "10_22");
    }

    public static SidManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public void setSids(String sids) {
        // Empty or null input is ignored, so an existing value is never cleared through this
        // method.
        if (TextUtils.isEmpty(sids)) {
            return;
        }
        this.sids = sids;
        BaseSharedPrefs.putString("sids", sids);
    }

    /**
     * Falls back to the persisted value without copying it into the field, so prefs are read again
     * on each call until setSids runs. Returns null rather than an empty string.
     */
    public String getSids() {
        String t = sids;
        if (TextUtils.isEmpty(t)) {
            t = BaseSharedPrefs.getString("sids", "");
        }
        return TextUtils.isEmpty(t) ? null : t;
    }

    private static class SingletonHolder {
        public static SidManager instance = new SidManager();

        public static SidManager getInstance() {
            return instance;
        }

    }
}
