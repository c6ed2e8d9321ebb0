/*
 * Stops the dialling dots, sets the in-call text, and hides accept while showing mute and speaker;
 * cancel stays visible. It stops any ringing before starting the call timer.
 */
package com.zalretor.voice.overlord.ui.call;

import android.view.View;

/** The call is on: the timer runs, mute and speaker show, accept goes. */
class ConnectedState extends CallState {
    ConnectedState(CallActivity activity) {
        super(activity);
    }

    @Override
    void enter() {
        activity.stopDotAnimation();
        activity.statusView.setText("通话中");
        activity.acceptButton.setVisibility(View.GONE);
        activity.cancelButton.setVisibility(View.VISIBLE);
        activity.muteButton.setVisibility(View.VISIBLE);
        activity.speakerButton.setVisibility(View.VISIBLE);
        if (activity.ringtonePlayer != null) {
            activity.ringtonePlayer.stopRinging();
        }
        activity.startTimer();
    }
}
