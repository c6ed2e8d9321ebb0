/*
 * Login callback that records the outcome on the fragment's small-window flag: success sets it to
 * true and cancel sets it to false. No other state changes here.
 */
package com.baidu.haokan.app.feature.video.detail;

import com.baidu.haokan.external.login.ILoginListener;

public class VideoDetailFragment$21 implements ILoginListener {
    public final VideoDetailFragment videoFragment;

    public VideoDetailFragment$21(VideoDetailFragment videoDetailFragment) {
        this.videoFragment = videoDetailFragment;
    }

    @Override
    public void onSuccess() {
        VideoDetailFragment.setSmallWindowClosed(this.videoFragment, true);
    }

    @Override
    public void onCancel() {
        VideoDetailFragment.setSmallWindowClosed(this.videoFragment, false);
    }
}
