/*
 * StartButtonView posts this through its Handler so that the loading animation becomes visible and
 * starts playing after a delay.
 */
package com.baidu.haokan.app.hkvideoplayer.barrage2;

import android.view.View;

public class ShowLoadingRunnable implements Runnable {

    private final StartButtonView owner;

    public ShowLoadingRunnable(StartButtonView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.mLoadingProgressBar != null) {
            owner.mLoadingProgressBar.setVisibility(View.VISIBLE);
            owner.mLoadingProgressBar.playAnimation();
            // Stamps when loading appeared; hiding uses it to log the on-screen duration and then
            // resets it to 0.
            owner.getHkPlayer().getVideoEntity().videoStatisticsEntity.startShowLoading = System.currentTimeMillis();
        }
    }
}
