/*
 * Passes the raw common-config string straight to ShareChannelConfig.loadDataConfig, so null or
 * empty input reaches it as is because no check happens here.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.feature.video.detail.ShareChannelConfig;

/**
 * @Description 数据配置项
 */

public class DataConfigListener extends ConfigHandler {

    public final CommonConfigDispatcher dispatcher;

    public DataConfigListener(final CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(final String s) {
        ShareChannelConfig.loadDataConfig(s);
    }
}
