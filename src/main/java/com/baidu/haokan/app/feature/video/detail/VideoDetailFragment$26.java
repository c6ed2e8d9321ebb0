/*
 * Deferred task that sets the video view's layout height to a captured value.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.view.ViewGroup;

public class VideoDetailFragment$26 implements Runnable {
    public final int val$height;
    public final VideoDetailFragment videoFragment;

    public VideoDetailFragment$26(VideoDetailFragment videoDetailFragment, int i) {
        this.videoFragment = videoDetailFragment;
        this.val$height = i;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams layoutParams = this.videoFragment.mVideoView.getLayoutParams();
        // Skips null params and an unchanged height, so setLayoutParams, which requests a new
        // layout, runs only on a real change.
        if (layoutParams != null && layoutParams.height != this.val$height) {
            layoutParams.height = this.val$height;
            this.videoFragment.mVideoView.setLayoutParams(layoutParams);
        }
    }
}
