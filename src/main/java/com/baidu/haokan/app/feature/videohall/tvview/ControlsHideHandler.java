/*
 * Hides the owner view's controls when message 10 arrives; the view queues that message three
 * seconds after showing its bars.
 */
package com.baidu.haokan.app.feature.videohall.tvview;

import android.os.Handler;
import android.os.Message;

public class ControlsHideHandler extends Handler {

    public final TVVideoControlView owner;

    public ControlsHideHandler(TVVideoControlView view) {
        owner = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10) {
            owner.setControlsVisible(false);
        }
    }
}
