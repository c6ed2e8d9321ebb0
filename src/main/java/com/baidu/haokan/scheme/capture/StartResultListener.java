/*
 * Receives the Starter's outcome and passes it back to CaptureSchemeHandler. Both the ready path
 * and the cancel-for-start path apply preferences and then set up async publish, in that order,
 * because the second step reads syncUpload set by the first.
 */
package com.baidu.haokan.scheme.capture;

import android.text.TextUtils;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.minivideo.app.progress.ProgressTask;
import com.baidu.minivideo.plugin.capture.minires.VideoResource;
import com.baidu.minivideo.plugin.capture.starter.Starter;
import com.baidu.minivideo.third.capture.MiniCaptureManager;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

public class StartResultListener implements Starter.OnExecuteResult {
    private final CaptureSchemeHandler handler;
    private final SchemeBuilder builder;
    private final Starter starter;

    public StartResultListener(CaptureSchemeHandler handler, SchemeBuilder builder, Starter starter) {
        this.handler = handler;
        this.builder = builder;
        this.starter = starter;
    }

    @Override
    public void onReadyForStart(MiniCaptureManager manager) {
        handler.applyPreferences(manager, builder.getExtra());
        handler.setupAsyncPublish(starter, manager, builder.getExtra());
    }

    @Override
    public void onCancelForStart(MiniCaptureManager manager) {
        // The same as the ready path, so a cancelled start still carries on to async publish.
        handler.applyPreferences(manager, builder.getExtra());
        handler.setupAsyncPublish(starter, manager, builder.getExtra());
    }

    @Override
    public void onFail(ProgressTask task) {
        // A toast shows only when the failed task is the video resource and a comic source was
        // given. Other failures send no result back.
        if (task instanceof VideoResource && !TextUtils.isEmpty(handler.comicSource)) {
            MToast.showToastMessage(R.string.ugc_cartoon_front_recode_error);
        }
    }

    @Override
    public void onCancel() {
        // A user cancel sends status 904 with an empty JSON object back through the handler's
        // result callback.
        handler.deliverResult(builder, 904, "用户触发了隐藏", new JSONObject());
    }
}
