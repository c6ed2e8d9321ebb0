/*
 * Turns the Starter's outcome into the next CaptureScheme step. Both ready and cancel-for-start
 * apply the link's extras and then set up async publishing. onFail does nothing, and onCancel
 * reports code 904 with an empty JSON object through the owner.
 */
package com.baidu.haokan.scheme.capture;

import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.minivideo.app.progress.ProgressTask;
import com.baidu.minivideo.plugin.capture.starter.Starter;
import com.baidu.minivideo.third.capture.MiniCaptureManager;

import org.json.JSONObject;

public class CaptureStartCallback implements Starter.OnExecuteResult {

    private final CaptureScheme owner;
    private final SchemeBuilder builder;

    public CaptureStartCallback(CaptureScheme owner, SchemeBuilder builder) {
        this.owner = owner;
        this.builder = builder;
    }

    @Override
    public void onReadyForStart(MiniCaptureManager manager) {
        // applyBundle sets syncUpload, which publishAsync reads, so this order matters.
        owner.applyBundle(manager, builder.getExtra());
        owner.publishAsync(builder, manager);
    }

    @Override
    public void onFail(ProgressTask task) {
    }

    @Override
    public void onCancelForStart(MiniCaptureManager manager) {
        owner.applyBundle(manager, builder.getExtra());
        owner.publishAsync(builder, manager);
    }

    @Override
    public void onCancel() {
        owner.reportResult(builder, 904, "用户触发了隐藏", new JSONObject());
    }
}
