/*
 * Shows and starts the loading animation and stores the start time on the video's statistics
 * entity. It then sends a simple report and a decode report, both keyed by play mode and video id.
 * Nothing happens if the animation view is null.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.app.hkvideoplayer.report.DecodeEventReporter;
import com.baidu.haokan.app.hkvideoplayer.report.SimpleEventReporter;

public class LoadingStartRunnable implements Runnable {

    private final HkBaseVideoView videoView;

    public LoadingStartRunnable(final HkBaseVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        if (videoView.getLoadingAnimView() != null) {
            videoView.getLoadingAnimView().setVisibility(View.VISIBLE);
            videoView.getLoadingAnimView().playAnimation();
            videoView.mVideoEntity.videoStatisticsEntity.startShowLoading = System.currentTimeMillis();
            String videoId = videoView.mVideoEntity.mPlayUrl;
            // The play URL serves as the id and falls back to video_src when it is null or empty.
            if (TextUtils.isEmpty(videoId)) {
                videoId = videoView.mVideoEntity.video_src;
            }
            SimpleEventReporter.reportEvent(videoView.playModeType, videoId, videoView.mVideoEntity);
            DecodeEventReporter.reportDecodeEvent(videoView.playModeType, videoId, videoView.mVideoEntity);
        }
    }
}
