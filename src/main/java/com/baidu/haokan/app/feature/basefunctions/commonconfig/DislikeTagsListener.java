/*
 * Stores a config string under the "dislike_tags" preference key, without calling the base-class
 * apply.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils2;

public class DislikeTagsListener extends ConfigHandler {
    final CommonConfigDispatcher dispatcher;

    public DislikeTagsListener(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String config) {
        // Null or empty input returns early, so a value stored earlier is kept rather than
        // cleared.
        if (TextUtils.isEmpty(config)) {
            return;
        }
        PreferenceUtils2.putString("dislike_tags", config);
    }

}
