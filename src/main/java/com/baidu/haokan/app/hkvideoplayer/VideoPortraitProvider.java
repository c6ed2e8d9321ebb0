/*
 * Answers the pause-ad presenter's portrait query from the video entity's type. It reports
 * portrait for live or TV live entries and false for every other type, checking the live type
 * first.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.haokan.app.hkvideoplayer.advideo.pausead.PauseAdPresenter;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;

public class VideoPortraitProvider implements PauseAdPresenter.PortraitProvider {
    private final HkBaseVideoView videoView;

    public VideoPortraitProvider(HkBaseVideoView hkBaseVideoView) {
        this.videoView = hkBaseVideoView;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.advideo.pausead.PauseAdPresenter.PortraitProvider
    public boolean isPortrait() {
        return VideoTypeUtils.isLiveType(this.videoView.mVideoEntity) || VideoTypeUtils.isTvLive(this.videoView.mVideoEntity);
    }
}
