/*
 * Polls the cover image's vertical position in the window and reposts the runnable that
 * getAutoPlayRunnable returns on the cover view after autoPlayDelayMs. The last seen y lives in
 * holder.location2[1], and a per-holder counter is read and changed through the holder's static
 * helpers. While y keeps changing the runnable is posted again; once y is unchanged, whether it
 * reposts depends on the incremented counter staying below autoPlayLimit.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

public class IndexVideoViewHolderAutoPlayTest$1 implements Runnable {
    /**
     * Buffer reused across runs; getLocationInWindow fills index 0 with x and index 1 with y, and
     * only y is compared.
     */
    public int[] windowLocation;
    public final IndexVideoViewHolderAutoPlayTest holder;

    public IndexVideoViewHolderAutoPlayTest$1(IndexVideoViewHolderAutoPlayTest holder) {
        this.holder = holder;
        this.windowLocation = new int[2];
    }

    @Override
    public void run() {
        holder.coverImage.getLocationInWindow(windowLocation);
        // Keep checking while the view is still moving; once it stays put, retry only a limited number of times.
        if (windowLocation[1] != holder.location2[1]) {
            // Store the new y so the next run compares against this position.
            holder.location2[1] = windowLocation[1];
            holder.coverImage.postDelayed(IndexVideoViewHolderAutoPlayTest.getAutoPlayRunnable(holder),
                    IndexVideoViewHolderAutoPlayTest.autoPlayDelayMs);
            // Moving resets the counter to autoPlayLimit rather than to zero.
            IndexVideoViewHolderAutoPlayTest.setAutoPlayCount(holder, IndexVideoViewHolderAutoPlayTest.autoPlayLimit);
        } else if (IndexVideoViewHolderAutoPlayTest.incrementAutoPlayCount(holder) < IndexVideoViewHolderAutoPlayTest.autoPlayLimit) {
            holder.coverImage.postDelayed(IndexVideoViewHolderAutoPlayTest.getAutoPlayRunnable(holder),
                    IndexVideoViewHolderAutoPlayTest.autoPlayDelayMs);
        }
    }
}
