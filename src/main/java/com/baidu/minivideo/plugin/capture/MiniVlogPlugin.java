package com.baidu.minivideo.plugin.capture;

import android.content.Context;

import com.baidu.minivideo.plugin.capture.starter.Starter;
import com.baidu.minivideo.third.capture.MiniCaptureManager;

/** Opens the mini-video capture page (the capture plugin) from an entry of the app. */
public final class MiniVlogPlugin {

    private MiniVlogPlugin() {
    }

    /** Starts the capture page, telling it which tab, tag and place it was opened from. */
    public static void startMiniCapture(final Context context, final String tab, final String tag, final String loc) {
        if (context == null) {
            return;
        }
        Starter starter = new Starter(context);
        starter.setPreTab(tab);
        starter.setPreTag(tag);
        starter.setPreLoc(loc);
        starter.execute(new Starter.OnExecuteResult() {
            @Override
            public void onReadyForStart(MiniCaptureManager captureManager) {
                captureManager.setPreTab(tab);
                captureManager.setPreTag(tag);
                captureManager.setPreLoc(loc);
                captureManager.startCaptureActivity(context, null, null, null);
            }

            @Override
            public void onCancelForStart(MiniCaptureManager captureManager) {
            }

            @Override
            public void onFail(com.baidu.minivideo.app.progress.ProgressTask failCause) {
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
