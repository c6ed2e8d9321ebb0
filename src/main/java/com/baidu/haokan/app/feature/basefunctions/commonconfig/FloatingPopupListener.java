/*
 * Hands a non-empty floating-popup config string to a FloatingPopupTask that runs on the UI
 * thread. Null or empty strings return early and schedule nothing.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.searchbox.common.util.UiThreadUtil;

public class FloatingPopupListener extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public FloatingPopupListener(final CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(final String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        // 在主线程中解析浮层配置并展示
        UiThreadUtil.runOnUiThread(new FloatingPopupTask(this, s));
    }
}
