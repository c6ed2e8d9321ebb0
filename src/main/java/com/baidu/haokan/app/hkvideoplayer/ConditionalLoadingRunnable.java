/*
 * Runnable that loads video_view_loading.json into the video view's secondary loading Lottie view,
 * and does nothing when that view is null.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.haokan.utils.ViewUtils;

public class ConditionalLoadingRunnable implements Runnable {
    private final HkBaseVideoView videoView;

    public ConditionalLoadingRunnable(HkBaseVideoView videoView) {
        this.videoView = videoView;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (HkBaseVideoView.getSecondaryLoadingLottieView(this.videoView) != null) {
            ViewUtils.setLottieFile(HkBaseVideoView.getSecondaryLoadingLottieView(this.videoView), "video_view_loading.json");
        }
    }
}
