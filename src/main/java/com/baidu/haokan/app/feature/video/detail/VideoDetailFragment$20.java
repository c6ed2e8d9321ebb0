/*
 * Deferred task that runs the fragment's login and purchase check for the position captured at
 * construction, so the position stays fixed until it runs.
 */
package com.baidu.haokan.app.feature.video.detail;

public class VideoDetailFragment$20 implements Runnable {
    public final VideoDetailFragment videoFragment;
    public final int val$position;

    public VideoDetailFragment$20(VideoDetailFragment videoDetailFragment, int i) {
        this.videoFragment = videoDetailFragment;
        this.val$position = i;
    }

    @Override
    public void run() {
        this.videoFragment.checkLoginAndPurchase(this.val$position);
    }
}
