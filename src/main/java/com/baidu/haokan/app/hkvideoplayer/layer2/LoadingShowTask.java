/*
 * Runs after LoadingLayer's 400 ms delay to make the spinner visible and start its animation,
 * skipping playAnimation when it is already running.
 */
package com.baidu.haokan.app.hkvideoplayer.layer2;

import android.view.View;

public class LoadingShowTask implements Runnable {
    private final LoadingLayer layer;

    public LoadingShowTask(LoadingLayer layer) {
        this.layer = layer;
    }


    @Override
    public void run() {
        layer.mLoadingProgressBar.setVisibility(View.VISIBLE);
        if(!layer.mLoadingProgressBar.isAnimating())layer.mLoadingProgressBar.playAnimation();

    }
}
