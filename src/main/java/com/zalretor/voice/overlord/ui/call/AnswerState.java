/*
 * Sets the invite text, shows accept and reject, hides mute and speaker, and starts ringing if the
 * activity has a ringtone player. No timer or dot animation starts here.
 */
package com.zalretor.voice.overlord.ui.call;

import android.view.View;

/** An incoming call: accept and reject show, and the phone rings. */
class AnswerState extends CallState {
    AnswerState(CallActivity activity) {
        super(activity);
    }

    @Override
    void enter() {
        activity.statusView.setText("邀请你语音畅聊");
        activity.acceptButton.setVisibility(View.VISIBLE);
        activity.cancelButton.setVisibility(View.VISIBLE);
        activity.muteButton.setVisibility(View.GONE);
        activity.speakerButton.setVisibility(View.GONE);
        if (activity.ringtonePlayer != null) {
            activity.ringtonePlayer.startRing(activity);
        }
    }
}
