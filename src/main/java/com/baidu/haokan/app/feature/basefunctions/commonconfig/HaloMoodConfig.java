/*
 * Turns the JSON "switch" field into a boolean saved under halo_mood in the default MMKV store,
 * and null or empty data writes nothing.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 光环
 */
public class HaloMoodConfig extends ConfigHandler {

    private final CommonConfigDispatcher dispatcher;

    public HaloMoodConfig(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Only 1 means on: a missing key falls back to 0, so {"switch":0} or {} store
                // false, while malformed JSON stores nothing.
                boolean haloOn = jsonObject.optInt("switch", 0) == 1;
                MMKV.defaultMMKV().putBoolean("halo_mood", haloOn);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
