/*
 * Runnable that calls the controller's static lambdaResetTail for the controller it was created
 * with.
 */
package com.baidu.haokan.ad.video;

final class TailResetRunnable implements Runnable {
    private final AdVideoPlayController owner;

    TailResetRunnable(AdVideoPlayController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AdVideoPlayController.lambdaResetTail(owner);
    }
}
