/*
 * Runnable that loads video_view_loading.json into the video view's loading Lottie view, with no
 * null check of its own, unlike ConditionalLoadingRunnable.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.haokan.utils.ViewUtils;

public class LoadingLottieRunnable implements Runnable {
    private final HkBaseVideoView videoView;

    public LoadingLottieRunnable(HkBaseVideoView videoView) {
        this.videoView = videoView;
    }

    @Override // java.lang.Runnable
    public void run() {
        ViewUtils.setLottieFile(HkBaseVideoView.getLoadingLottieView(this.videoView), "video_view_loading.json");
    }
}
