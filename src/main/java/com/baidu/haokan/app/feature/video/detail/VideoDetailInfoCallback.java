/*
 * Maps the two listener events to the fragment's subscribe-changed flag: a video info click sets
 * it to true and hide sets it back to false.
 */
package com.baidu.haokan.app.feature.video.detail;

/**
 * Forwards show and hide events to the fragment.
 */
public class VideoDetailInfoCallback implements VideoDetailInfoItem.VideoDetailInfoListener {
    public final VideoDetailFragment fragment;

    public VideoDetailInfoCallback(VideoDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onVideoInfoClick() {
        VideoDetailFragment.setSubscribeChanged(fragment, true);
    }

    @Override
    public void hide() {
        VideoDetailFragment.setSubscribeChanged(fragment, false);
    }
}
