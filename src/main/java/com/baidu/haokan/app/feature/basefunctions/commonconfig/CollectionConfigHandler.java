/*
 * Hands the favorites config string unparsed to CollectionConfig.loadDataConfig; reset is not
 * overridden, so ConfigHandler's inherited reset applies.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.feature.collection.CollectionConfig;

/**
 * 我的收藏相关配置数据
 *
 */
public class CollectionConfigHandler extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public CollectionConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String data) {
        CollectionConfig.loadDataConfig(data);
    }
}
