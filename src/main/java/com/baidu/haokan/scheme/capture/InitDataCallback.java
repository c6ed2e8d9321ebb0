package com.baidu.haokan.scheme.capture;

import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.minivideo.third.capture.MiniCaptureManager;
import com.baidu.minivideo.third.capture.config.ArBrandConfig;
import com.baidu.minivideo.third.capture.config.ArSharedPreferences;
import com.baidu.searchbox.plugin.api.InvokeCallback;

/**
 * Third step of the chain, reached after the async publish setup returns zero.
 */
public class InitDataCallback implements InvokeCallback {
    private final CaptureScheme owner;
    private final MiniCaptureManager manager;
    private final SchemeBuilder builder;

    public InitDataCallback(CaptureScheme owner, MiniCaptureManager manager, SchemeBuilder builder) {
        this.owner = owner;
        this.manager = manager;
        this.builder = builder;
    }

    @Override
    public void onResult(int resultCode, String value) {
        ArBrandConfig.isArFaceParamDebugModel();
        ArSharedPreferences.is1080pSupport();
        // The song picker opens whatever resultCode and value this callback receives.
        owner.openKaraokeSelect(manager, builder);
    }
}
