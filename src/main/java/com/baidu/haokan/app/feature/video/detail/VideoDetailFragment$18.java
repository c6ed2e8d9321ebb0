/*
 * Click listener that calls the owning fragment's back method, so a tap takes the same path as
 * going back.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.view.View;

public class VideoDetailFragment$18 implements View.OnClickListener {
    public final VideoDetailFragment videoFragment;

    public VideoDetailFragment$18(VideoDetailFragment videoDetailFragment) {
        this.videoFragment = videoDetailFragment;
    }

    @Override
    public void onClick(View v) {
        this.videoFragment.back();
    }
}
