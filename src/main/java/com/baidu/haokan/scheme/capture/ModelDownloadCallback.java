/*
 * Continues the capture chain once a model download reports back. onResult ignores errorCode and
 * data and passes the starter, manager and bundle it was built with to the matcher's initAndStart.
 */
package com.baidu.haokan.scheme.capture;

import android.os.Bundle;

import com.baidu.minivideo.plugin.capture.starter.Starter;
import com.baidu.minivideo.third.capture.MiniCaptureManager;
import com.baidu.searchbox.plugin.api.InvokeCallback;

public class ModelDownloadCallback implements InvokeCallback {

    private final MultiMediaSchemeMatcher matcher;

    private final Starter starter;

    private final MiniCaptureManager manager;

    private final Bundle bundle;

    public ModelDownloadCallback(MultiMediaSchemeMatcher matcher, Starter starter, MiniCaptureManager manager, Bundle bundle) {
        this.matcher = matcher;
        this.starter = starter;
        this.manager = manager;
        this.bundle = bundle;
    }

    @Override
    public void onResult(int errorCode, String data) {
        //模型下载结束后，无论结果都继续拉起
        matcher.initAndStart(starter, manager, bundle);
    }
}
