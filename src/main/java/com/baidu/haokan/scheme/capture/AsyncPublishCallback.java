package com.baidu.haokan.scheme.capture;

import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.minivideo.third.capture.MiniCaptureManager;
import com.baidu.searchbox.plugin.api.InvokeCallback;

public class AsyncPublishCallback implements InvokeCallback {
    private final CaptureScheme owner;
    private final SchemeBuilder builder;
    private final MiniCaptureManager manager;

    public AsyncPublishCallback(CaptureScheme owner, SchemeBuilder builder, MiniCaptureManager manager) {
        this.owner = owner;
        this.builder = builder;
        this.manager = manager;
    }

    @Override
    public void onResult(int resultCode, String value) {
        // Only code zero goes on to data init; any other code ends the chain without a result.
        if (resultCode == 0) {
            owner.initStartData2(builder, manager);
        }
    }
}
