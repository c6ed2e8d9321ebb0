/*
 * Saves a non-empty payload verbatim under guide_subscribe in the default MMKV store without
 * parsing it.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

public class GuideSubscribeConfig2 extends ConfigHandler {
    private final CommonConfigDispatcher dispatcher;

    public GuideSubscribeConfig2(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                // Any exception from the store is caught and printed instead of reaching the
                // caller.
                MMKV.defaultMMKV().putString("guide_subscribe", data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
