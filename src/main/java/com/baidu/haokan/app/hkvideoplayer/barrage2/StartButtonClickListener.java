/*
 * Handles clicks on the start button, toggling the owner's player between playing and paused and
 * then running the button animation.
 */
package com.baidu.haokan.app.hkvideoplayer.barrage2;

import android.view.View;

public class StartButtonClickListener implements View.OnClickListener {

    private final StartButtonView owner;

    public StartButtonClickListener(StartButtonView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a player is attached do nothing.
        if (owner.getHkPlayer() == null) {
            return;
        }
        if (owner.getHkPlayer().isPlaying()) {
            owner.getHkPlayer().pause();
            owner.playStartAnimation();
        } else {
            // A paused video resumes; any other non-playing state starts playback.
            if (owner.getHkPlayer().isPause()) {
                owner.getHkPlayer().resume();
            } else {
                owner.getHkPlayer().start();
            }
            owner.playStartAnimation();
        }
    }
}
