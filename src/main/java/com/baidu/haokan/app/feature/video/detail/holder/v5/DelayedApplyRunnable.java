/*
 * Runnable that re-applies the owner's current video entity with a fixed flag when it runs.
 */
package com.baidu.haokan.app.feature.video.detail.holder.v5;

public class DelayedApplyRunnable implements Runnable {
    private final VideoDetailShortVideoViewHolderV4Plus owner;
    private final boolean flag;

    public DelayedApplyRunnable(VideoDetailShortVideoViewHolderV4Plus owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public void run() {
        // The owner's entity field is read at run time, so the newest entity is applied.
        VideoDetailShortVideoViewHolderV4Plus.applyVideo(owner, owner.videoEntity, flag);
    }
}
