/*
 * Deferred task that starts a payment order for the fragment's current collection. It first stores
 * the current video's id on the fragment, then passes collection and video details with the
 * captured price and mode to PayHelper.createOrder.
 */
package com.baidu.haokan.app.feature.video.detail;

import com.baidu.haokan.external.pay.PayHelper;

public class VideoDetailFragment$22 implements Runnable {
    public final VideoDetailFragment videoFragment;
    public final int val$mode;
    public final int val$price;

    /**
     * The first int becomes the price and the second the mode.
     */
    public VideoDetailFragment$22(VideoDetailFragment videoDetailFragment, int i, int i2) {
        this.videoFragment = videoDetailFragment;
        this.val$price = i;
        this.val$mode = i2;
    }

    @Override
    public void run() {
        // Assumes a video entity is present, since it is read here without a null check.
        VideoDetailFragment.setVid(this.videoFragment, VideoDetailFragment.getVideoEntity3(this.videoFragment).getVid());
        PayHelper.createOrder(this.videoFragment.getActivity(), this.videoFragment.getCollectionInfo().getNid(), this.videoFragment.getCollectionInfo().getTitle(), VideoDetailFragment.getVideoEntity3(this.videoFragment).cover_src, VideoDetailFragment.getVideoEntity3(this.videoFragment).author, this.val$price, this.videoFragment.getCollectionInfo().getOriginalPrice(), this.videoFragment.getCollectionInfo().getDiscountPrice(), this.val$mode, this.videoFragment.mPageTab, "pay_column");
    }
}
