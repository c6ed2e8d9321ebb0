package com.baidu.haokan.scheme.capture;

import android.os.Bundle;

import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.minivideo.plugin.capture.starter.Starter;
import com.baidu.minivideo.third.capture.MiniCaptureManager;
import com.baidu.minivideo.third.capture.config.ArBrandConfig;
import com.baidu.minivideo.third.capture.config.ArSharedPreferences;
import com.baidu.searchbox.plugin.api.InvokeCallback;

/**
 * The step after a capture link's data init: the AR settings are read, then the flow always goes
 * on, whatever resultCode says (CaptureScheme: the song picker; CaptureSchemeHandler: the clip
 * step).
 */
public class InitDataCallback implements InvokeCallback {
    private final Runnable next;

    public InitDataCallback(CaptureScheme owner, MiniCaptureManager manager, SchemeBuilder builder) {
        next = () -> owner.openKaraokeSelect(manager, builder);
    }

    public InitDataCallback(CaptureSchemeHandler handler, MiniCaptureManager manager, Starter starter, Bundle bundle) {
        next = () -> handler.startVideoClip(starter, manager, bundle);
    }

    @Override
    public void onResult(int resultCode, String value) {
        ArBrandConfig.isArFaceParamDebugModel();
        ArSharedPreferences.is1080pSupport();
        next.run();
    }
}
