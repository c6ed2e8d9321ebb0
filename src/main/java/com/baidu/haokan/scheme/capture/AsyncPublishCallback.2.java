package com.baidu.haokan.scheme.capture;

import android.os.Bundle;

import com.baidu.minivideo.plugin.capture.starter.Starter;
import com.baidu.minivideo.third.capture.MiniCaptureManager;
import com.baidu.searchbox.plugin.api.InvokeCallback;

/**
 * Second step: runs after the async-publish setup finishes.
 */
public class AsyncPublishCallback implements InvokeCallback {

    private final MultiMediaSchemeMatcher matcher;

    private final Starter starter;

    private final MiniCaptureManager manager;

    private final Bundle bundle;

    public AsyncPublishCallback(MultiMediaSchemeMatcher matcher, Starter starter, MiniCaptureManager manager, Bundle bundle) {
        this.matcher = matcher;
        this.starter = starter;
        this.manager = manager;
        this.bundle = bundle;
    }

    @Override
    public void onResult(int errorCode, String data) {
        // Only code 0 moves on to the model download. Any other code ends the flow silently, with
        // no result sent.
        if (0 == errorCode) {
            matcher.downloadModel(starter, manager, bundle);
        }
    }
}
