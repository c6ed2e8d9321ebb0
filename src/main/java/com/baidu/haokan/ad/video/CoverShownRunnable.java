/*
 * Runnable that captures a visibility flag at construction and later passes it with its cover view
 * to setCoverShown, so the applied value is fixed when the task is created.
 */
package com.baidu.haokan.ad.video;

final class CoverShownRunnable implements Runnable {
    private final AdImmersiveFeedNextCoverViewV4Plus owner;
    private final boolean visible;

    CoverShownRunnable(AdImmersiveFeedNextCoverViewV4Plus owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public void run() {
        AdImmersiveFeedNextCoverViewV4Plus.setCoverShown(owner, visible);
    }
}
