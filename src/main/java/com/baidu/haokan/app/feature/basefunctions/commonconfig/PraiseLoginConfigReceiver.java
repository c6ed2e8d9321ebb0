/*
 * Keeps the praise login info text in preferences under praise_login_info.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils2;

public class PraiseLoginConfigReceiver extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public PraiseLoginConfigReceiver(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String content) {
        // Null or empty content is skipped, so the last stored info survives an empty delivery.
        if (!TextUtils.isEmpty(content)) {
            PreferenceUtils2.putString("praise_login_info", content);
        }
    }
}
