/*
 * Final step before the album opens. Once start data has been initialised, onResult passes the
 * stored starter, manager and bundle to the matcher's openLocalVideo.
 */
package com.baidu.haokan.scheme.capture;

import android.os.Bundle;

import com.baidu.minivideo.plugin.capture.starter.Starter;
import com.baidu.minivideo.third.capture.MiniCaptureManager;
import com.baidu.minivideo.third.capture.config.ArBrandConfig;
import com.baidu.minivideo.third.capture.config.ArSharedPreferences;
import com.baidu.searchbox.plugin.api.InvokeCallback;

public class InitStartDataCallback implements InvokeCallback {


    private final MultiMediaSchemeMatcher matcher;

    private final MiniCaptureManager manager;

    private final Starter starter;

    private final Bundle bundle;

    public InitStartDataCallback(MultiMediaSchemeMatcher matcher, MiniCaptureManager manager, Starter starter, Bundle bundle) {
        this.matcher = matcher;
        this.manager = manager;
        this.starter = starter;
        this.bundle = bundle;
    }

    @Override
    public void onResult(int errorCode, String data) {
        ArBrandConfig.isArFaceParamDebugModel();
        ArSharedPreferences.is1080pSupport();
        // Opening does not depend on errorCode or data, so a failed initialisation still goes on
        // to the local video screen.
        matcher.openLocalVideo(starter, manager, bundle);
    }
}
