/*
 * Passes the font config string to loadDataConfig on the FontsNetLoader instance obtained with the
 * Application; reset is not overridden, so ConfigHandler's inherited reset applies.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.Application;
import com.baidu.haokan.utils.FontsNetLoader;

/**
 * 字体配置解析
 *
 */
public class FontConfigHandler extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public FontConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String data) {
        FontsNetLoader.getInstance(Application.get()).loadDataConfig(data);
    }
}
