package com.baidu.haokan.scheme.capture;

import android.os.Bundle;

import com.baidu.minivideo.plugin.capture.starter.Starter;
import com.baidu.minivideo.third.capture.MiniCaptureManager;
import com.baidu.minivideo.third.capture.config.ArBrandConfig;
import com.baidu.minivideo.third.capture.config.ArSharedPreferences;
import com.baidu.searchbox.plugin.api.InvokeCallback;

/**
 * Runs after capture data init and always moves on to the clip step.
 */
public class InitDataCallback implements InvokeCallback {
    private final CaptureSchemeHandler handler;
    private final MiniCaptureManager manager;
    private final Starter starter;
    private final Bundle bundle;

    public InitDataCallback(CaptureSchemeHandler handler, MiniCaptureManager manager, Starter starter, Bundle bundle) {
        this.handler = handler;
        this.manager = manager;
        this.starter = starter;
        this.bundle = bundle;
    }

    @Override
    public void onResult(int resultCode, String resultMsg) {
        ArBrandConfig.isArFaceParamDebugModel();
        ArSharedPreferences.is1080pSupport();

        // resultCode is not checked, so a failed init still goes on to startVideoClip.
        handler.startVideoClip(starter, manager, bundle);
    }
}
