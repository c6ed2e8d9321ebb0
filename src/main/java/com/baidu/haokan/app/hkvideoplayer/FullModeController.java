package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.player.VideoPlayer2;

/**
 * The player that is in full mode now (a relate player registers itself when it enters full mode
 * and leaves when it quits), so that a page can hand it the next video to play.
 */
public class FullModeController {

    private static final FullModeController INSTANCE = new FullModeController();

    private VideoPlayer2 player;

    public static FullModeController getInstance() {
        return INSTANCE;
    }

    public void setPlayer(VideoPlayer2 player) {
        this.player = player;
    }

    /** Only the player that registered clears itself. */
    public void clearPlayer(VideoPlayer2 player) {
        if (this.player == player) {
            this.player = null;
        }
    }

    /** Plays the entity in the full-mode player; without one nothing happens. */
    public void playEntity(VideoEntity entity) {
        if (player != null && entity != null) {
            player.setVideoEntity(entity);
            player.start();
        }
    }
}
