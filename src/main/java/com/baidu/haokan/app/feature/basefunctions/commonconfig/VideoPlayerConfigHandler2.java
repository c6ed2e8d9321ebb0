package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;

public class VideoPlayerConfigHandler2 extends ConfigHandler {
    private final CommonConfigDispatcher dispatcher;

    public VideoPlayerConfigHandler2(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.commonconfig.ConfigHandler
    public void apply(String value) {
        // The value is forwarded unchecked, so HkVideoManager receives empty or null input too.
        HkVideoManager.parseCacheConfig(value);
    }
}
