/*
 * Tears down the floating small-window player. SmallWindowManager.removeSmallWindowOnUi hands it
 * to the UI thread. When a player view exists, it posts a close event, destroys the overlay
 * controls, stops the screen receiver, releases playback, detaches the view and drops the current
 * entity. The static window state is reset whether or not a view was found.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.content.Context;
import android.view.WindowManager;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.hkvideoplayer.small.NewSmallWindowView;

import org.greenrobot.eventbus.EventBus;

public final class RemoveSmallWindowTask implements Runnable {

    @Override
    public void run() {
        HkVideoView videoView = SmallWindowManager.getHkVideoView();

        if (videoView != null) {
            EventBus.getDefault().post(new TabParamBuilder().setType(10003));
            com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager.getInstance().onSmallWindowClosed();
            NewSmallWindowView newSmallWindowView = videoView.getNewSmallWindowView();
            if (newSmallWindowView != null) {
                newSmallWindowView.destroy();
            }
            videoView.setSmallWindowModel(false);
            SmallWindowManager.stopScreenReceiver();
            try {
                // The window manager is fetched again from the view's context before removal. Any
                // failure in these steps is swallowed, so the entity and the static state are
                // still reset.
                SmallWindowManager.setWindowManager((WindowManager) videoView.getContext().getSystemService(Context.WINDOW_SERVICE));
                videoView.release();
                SmallWindowManager.getWindowManager().removeViewImmediate(videoView);
            } catch (Exception ignored) {
            }
            SmallWindowManager.setCurrentEntity(null);
        }
        SmallWindowManager.resetSmallWindow();
    }
}
