package com.zalretor.voice.overlord.ui.call;

import android.view.View;

/** Dialling a known callee: their name shows while the call rings on their side. */
class DialAcceptedState extends CallState {
    DialAcceptedState(CallActivity activity) {
        super(activity);
    }

    @Override
    void enter() {
        if (activity.callee != null) {
            activity.nickNameView.setText(activity.callee.getNickName());
        }
        activity.statusView.setText("正在呼叫");
        activity.acceptButton.setVisibility(View.GONE);
        activity.muteButton.setVisibility(View.GONE);
        activity.speakerButton.setVisibility(View.GONE);
        activity.cancelButton.setVisibility(View.VISIBLE);
        activity.startDotAnimation();
    }
}
