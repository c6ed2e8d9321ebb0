package com.lorvidor.elvetor.activity.player;

import com.lorvidor.uhplayer.IjkVideoView;

/** Tells the local player's page when its video is ready (the duration) and when it has ended. */
public class ApkDownloadTask {
    public ApkDownloadTask(LocalPlayerFragment fragment, IjkVideoView videoView) {
        videoView.setOnPreparedListener(mp -> fragment.updateTotalProgress(mp.getDuration()));
        videoView.setOnCompletionListener(mp -> fragment.onPlaybackComplete());
    }
}
