package com.zalretor.voice.overlord.ui.call;

import android.view.View;

/** Dialling the hotline with no one picked yet: waiting for a line, with the dots moving. */
class DialWaitState extends CallState {
    DialWaitState(CallActivity activity) {
        super(activity);
    }

    @Override
    void enter() {
        activity.statusView.setText("正在为你匹配");
        activity.acceptButton.setVisibility(View.GONE);
        activity.muteButton.setVisibility(View.GONE);
        activity.speakerButton.setVisibility(View.GONE);
        activity.cancelButton.setVisibility(View.VISIBLE);
        activity.startDotAnimation();
    }
}
