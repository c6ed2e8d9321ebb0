/*
 * Runnable that calls the controller's static lambdaRefreshBuffering for the controller it was
 * created with.
 */
package com.baidu.haokan.ad.video;

final class BufferingRefreshRunnable implements Runnable {
    private final AdVideoPlayController owner;

    BufferingRefreshRunnable(AdVideoPlayController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AdVideoPlayController.lambdaRefreshBuffering(owner);
    }
}
