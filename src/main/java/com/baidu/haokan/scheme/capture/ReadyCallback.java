/*
 * Carries the Starter's execution result back to MultiMediaSchemeMatcher. Both the ready and
 * cancel-for-start paths apply the scheme extras to the manager and then set up publishing. A
 * plain cancel reports a result, and a failure does nothing.
 */
package com.baidu.haokan.scheme.capture;

import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.minivideo.app.progress.ProgressTask;
import com.baidu.minivideo.plugin.capture.starter.Starter;
import com.baidu.minivideo.third.capture.MiniCaptureManager;

import org.json.JSONObject;

/**
 * 功能介绍：准备好后的回调
 */
public class ReadyCallback implements Starter.OnExecuteResult {
    private final MultiMediaSchemeMatcher matcher;
    private final SchemeBuilder builder;
    private final Starter starter;

    public ReadyCallback(MultiMediaSchemeMatcher matcher, SchemeBuilder builder, Starter starter) {
        this.matcher = matcher;
        this.builder = builder;
        this.starter = starter;
    }

    @Override
    public void onReadyForStart(MiniCaptureManager miniCaptureManager) {
        matcher.applyBundle(miniCaptureManager, builder.getExtra());
        matcher.publish(starter, miniCaptureManager, builder.getExtra());
    }

    @Override
    public void onCancelForStart(MiniCaptureManager miniCaptureManager) {
        matcher.applyBundle(miniCaptureManager, builder.getExtra());
        matcher.publish(starter, miniCaptureManager, builder.getExtra());
    }

    @Override
    public void onCancel() {
        // Reports code 904 with an empty JSON object as data, and no manager steps run.
        matcher.notifyResult(builder, 904, "用户触发了隐藏", new JSONObject());
    }

    /**
     * A failure sends no result back through notifyResult.
     */
    @Override
    public void onFail(ProgressTask progressTask) {
    }
}
