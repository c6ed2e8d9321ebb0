/*
 * Click listener that closes the owning detail fragment by calling its finish method on any tap of
 * the view.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.view.View;

public class VideoDetailFragment$17 implements View.OnClickListener {
    public final VideoDetailFragment videoFragment;

    public VideoDetailFragment$17(VideoDetailFragment videoDetailFragment) {
        this.videoFragment = videoDetailFragment;
    }

    @Override
    public void onClick(View v) {
        this.videoFragment.finish();
    }
}
