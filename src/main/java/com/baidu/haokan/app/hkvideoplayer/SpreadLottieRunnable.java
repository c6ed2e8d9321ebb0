/*
 * Runnable that loads video_spread.json into the video view's videoSpreadAnimation view through
 * ViewUtils.setLottieFile.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.haokan.utils.ViewUtils;

public class SpreadLottieRunnable implements Runnable {
    private final HkBaseVideoView videoView;

    public SpreadLottieRunnable(HkBaseVideoView videoView) {
        this.videoView = videoView;
    }

    @Override // java.lang.Runnable
    public void run() {
        ViewUtils.setLottieFile(this.videoView.videoSpreadAnimation, "video_spread.json");
    }
}
