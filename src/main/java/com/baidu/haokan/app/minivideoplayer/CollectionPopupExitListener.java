/*
 * Pauses mini-video playback when audio focus is lost: a transient loss pauses the player at the
 * manager's current index through the stored manager, while a full loss goes through the
 * singleton's pausePlayer, which ends playback there.
 */
package com.baidu.haokan.app.minivideoplayer;

import android.media.AudioManager;

public class CollectionPopupExitListener implements AudioManager.OnAudioFocusChangeListener {

    private final MiniVideoPlayerManager manager;

    public CollectionPopupExitListener(MiniVideoPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch(focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                manager.pauseTransient(MiniVideoPlayerManager.getPlayPosition(manager));
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                MiniVideoPlayerManager.getInstance().pausePlayer(MiniVideoPlayerManager.getPlayPosition(manager));
                break;
            // Gains and all other changes are ignored, so playback never resumes here.
            default:
                break;
        }
    }
}
