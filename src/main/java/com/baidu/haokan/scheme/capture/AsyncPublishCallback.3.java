package com.baidu.haokan.scheme.capture;

import android.os.Bundle;

import com.baidu.minivideo.plugin.capture.starter.Starter;
import com.baidu.minivideo.third.capture.MiniCaptureManager;
import com.baidu.searchbox.plugin.api.InvokeCallback;

/**
 * Gate between the async publish setup and capture data init.
 */
public class AsyncPublishCallback implements InvokeCallback {
    private final CaptureSchemeHandler handler;
    private final Starter starter;
    private final MiniCaptureManager manager;
    private final Bundle bundle;

    public AsyncPublishCallback(CaptureSchemeHandler handler, Starter starter, MiniCaptureManager manager, Bundle bundle) {
        this.handler = handler;
        this.starter = starter;
        this.manager = manager;
        this.bundle = bundle;
    }

    @Override
    public void onResult(int resultCode, String asyncPublishPlan) {
        // Only result code 0 continues. Any other code ends the flow without sending a result.
        if (resultCode == 0) {
            handler.initCaptureData(starter, manager, bundle);
        }
    }
}
