/*
 * Runnable that calls triggerFadeAnimation for the cover view it was created with, so that call
 * can be scheduled as a task.
 */
package com.baidu.haokan.ad.video;

final class CoverFadeRunnable implements Runnable {
    private final AdImmersiveFeedNextCoverViewV4Plus owner;

    CoverFadeRunnable(AdImmersiveFeedNextCoverViewV4Plus owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AdImmersiveFeedNextCoverViewV4Plus.triggerFadeAnimation(owner);
    }
}
