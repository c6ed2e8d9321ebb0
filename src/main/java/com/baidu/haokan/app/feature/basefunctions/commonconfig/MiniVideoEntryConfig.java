/*
 * Logs the mini-video capture entry payload and then saves it through
 * FeedEntryConfig.saveEntryConfig, passing null or empty data along unchecked.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.feature.home.FeedEntryConfig;
import com.baidu.rm.utils.LogUtils;

public class MiniVideoEntryConfig extends ConfigHandler {
    private final CommonConfigDispatcher dispatcher;

    public MiniVideoEntryConfig(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String data) {
        LogUtils.info("CommonConfigDispather", "小视频拍摄入口 minivideo_entry ==== " + data);
        FeedEntryConfig.saveEntryConfig(data);
    }
}
