/*
 * Updates the collect state of the bottom comment bar from the current video's info each time the
 * bound view is clicked; the clicked view itself is not used.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.view.View;

/**
 * Listener for collection button click.
 */
public class CollectClickListener implements View.OnClickListener {
    public final VideoDetailFragment fragment;

    public CollectClickListener(VideoDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.addCommentView.setCollectStatus(VideoDetailFragment.getPresenter(fragment).detailInfo.videoInfo);
    }
}
