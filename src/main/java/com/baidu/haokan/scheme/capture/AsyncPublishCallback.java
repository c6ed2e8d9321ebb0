package com.baidu.haokan.scheme.capture;

import android.os.Bundle;

import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.minivideo.plugin.capture.starter.Starter;
import com.baidu.minivideo.third.capture.MiniCaptureManager;
import com.baidu.searchbox.plugin.api.InvokeCallback;

/**
 * The step after the async-publish setup of a capture link: only result code 0 goes on, to the
 * next step of the link's own flow (CaptureScheme: data init; MultiMediaSchemeMatcher: the model
 * download; CaptureSchemeHandler: capture data init). Any other code ends the flow silently.
 */
public class AsyncPublishCallback implements InvokeCallback {
    private final Runnable next;

    public AsyncPublishCallback(CaptureScheme owner, SchemeBuilder builder, MiniCaptureManager manager) {
        next = () -> owner.initStartData2(builder, manager);
    }

    public AsyncPublishCallback(MultiMediaSchemeMatcher matcher, Starter starter, MiniCaptureManager manager, Bundle bundle) {
        next = () -> matcher.downloadModel(starter, manager, bundle);
    }

    public AsyncPublishCallback(CaptureSchemeHandler handler, Starter starter, MiniCaptureManager manager, Bundle bundle) {
        next = () -> handler.initCaptureData(starter, manager, bundle);
    }

    @Override
    public void onResult(int resultCode, String value) {
        if (resultCode == 0) {
            next.run();
        }
    }
}
