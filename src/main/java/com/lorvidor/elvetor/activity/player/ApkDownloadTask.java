package com.lorvidor.elvetor.activity.player;

import com.lorvidor.uhplayer.IjkVideoView;

public class ApkDownloadTask {
    public ApkDownloadTask(LocalPlayerFragment arg0, IjkVideoView arg1) {
    }
}
