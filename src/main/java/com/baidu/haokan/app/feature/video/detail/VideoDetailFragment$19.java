/*
 * Player listener that reacts only to the start of fullscreen, asking the owning fragment to
 * refresh its detail content; other callbacks keep the adapter's behaviour.
 */
package com.baidu.haokan.app.feature.video.detail;

import com.baidu.haokan.app.hkvideoplayer.listener.VideoViewListenerAdapter;

public class VideoDetailFragment$19 extends VideoViewListenerAdapter {
    public final VideoDetailFragment videoFragment;

    public VideoDetailFragment$19(VideoDetailFragment videoDetailFragment) {
        this.videoFragment = videoDetailFragment;
    }

    @Override
    public void onFullscreenStart() {
        VideoDetailFragment.refreshDetail(this.videoFragment);
    }
}
