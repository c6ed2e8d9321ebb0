/*
 * Saves a non-empty payload verbatim under tab_reminder in the default MMKV store; null or empty
 * data is ignored and any exception from the write is caught and printed.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

public class TabReminderConfig extends ConfigHandler {
    private final CommonConfigDispatcher dispatcher;

    public TabReminderConfig(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                MMKV.defaultMMKV().putString("tab_reminder", data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
