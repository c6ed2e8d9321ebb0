/*
 * Feeds the raw app-module config string to ShortcutUtils, together with the application context,
 * so shortcuts are created from its JSON; this handler does no parsing or empty check of its own.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.Application;
import com.baidu.haokan.cache3.ShortcutUtils;

/**
 * 应用模块相关配置数据
 *
 */
public class AppConfigHandler extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public AppConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String data) {
        ShortcutUtils.createShortcutsFromJson(Application.get().getApplicationContext(), data);
    }
}
