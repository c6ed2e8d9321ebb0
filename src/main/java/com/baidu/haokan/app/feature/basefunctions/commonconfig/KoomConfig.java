/*
 * Stores a non-empty payload as a raw string under koom in the default MMKV store, with no try
 * block around the write.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

public class KoomConfig extends ConfigHandler {
    private final CommonConfigDispatcher dispatcher;

    public KoomConfig(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String data) {
        if (!TextUtils.isEmpty(data)) {
            MMKV.defaultMMKV().putString("koom", data);
        }
    }
}
