/*
 * Forwards player events to a hot comment controller: progress updates, prepare, hide and reset
 * each map to one controller call. Every call is skipped while the controller is null. The
 * controller field is public, so it can be replaced or cleared after construction, and later
 * events follow the new value.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.controller.HotCommentController;

/**
 * @Description ：播放器监听
 **/

public class HotCommentPlayerListener implements HkBaseVideoView.PlaybackListener {

    public HotCommentController mHotCommentController;

    public HotCommentPlayerListener(HotCommentController hotCommentController) {
        mHotCommentController = hotCommentController;
    }

    @Override
    public void onProgressUpdate(int playingPosition, int loaded, boolean progress) {
        if (mHotCommentController != null) {
            // Position, loaded amount and flag pass through unchanged.
            mHotCommentController.onPlaybackStateChanged(playingPosition, loaded, progress);
        }
    }

    public void onPlayerHide() {
        if (mHotCommentController != null) {
            mHotCommentController.hide();
        }
    }

    @Override
    public void onPrepared() {
        if (mHotCommentController != null) {
            // Each time the player is prepared, the controller receives its dismiss notification.
            mHotCommentController.notifyDismissed();
        }
    }

    public void onPlayerReset() {
        if (mHotCommentController != null) {
            // A player reset also resets the controller's state.
            mHotCommentController.reset();
        }
    }

}
