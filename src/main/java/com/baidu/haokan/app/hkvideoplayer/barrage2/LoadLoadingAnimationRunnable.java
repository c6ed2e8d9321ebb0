/*
 * Assigns the loading Lottie asset to StartButtonView's loading bar; it is posted to that view's
 * queue during initialization.
 */
package com.baidu.haokan.app.hkvideoplayer.barrage2;

public class LoadLoadingAnimationRunnable implements Runnable {

    private final StartButtonView owner;

    public LoadLoadingAnimationRunnable(StartButtonView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.mLoadingProgressBar.setAnimation("video_view_loading.json");
    }
}
