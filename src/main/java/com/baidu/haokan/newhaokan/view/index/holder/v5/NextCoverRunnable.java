/*
 * Defers loading the next cover so it can be posted and run later with a fixed enabled flag.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

public class NextCoverRunnable implements Runnable {
    private final IndexShortVideoViewHolderV4Plus holder;
    private final boolean enabled;

    NextCoverRunnable(IndexShortVideoViewHolderV4Plus indexShortVideoViewHolderV4Plus, boolean enabled) {
        this.holder = indexShortVideoViewHolderV4Plus;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        // holder.videoEntity is read when run executes, not when the runnable was built.
        IndexShortVideoViewHolderV4Plus.loadNextCover(holder, holder.videoEntity, enabled);
    }
}
