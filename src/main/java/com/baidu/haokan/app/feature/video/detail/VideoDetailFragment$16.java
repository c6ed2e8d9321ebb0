/*
 * Handles a retry tap on the detail page's error view. It swaps the loading indicators by resume
 * state and video type and hides the bottom bar. After a 50 ms post on the fragment's handler, it
 * resets comment state and restarts playback.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.view.View;

import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.widget.ErrorView;

public class VideoDetailFragment$16 implements ErrorView.ActionCallback {
    public final VideoDetailFragment videoFragment;

    public VideoDetailFragment$16(VideoDetailFragment videoDetailFragment) {
        this.videoFragment = videoDetailFragment;
    }

    @Override
    public void onRetry(View view) {
        // When resumed, mLoadingView is shown (0 is View.VISIBLE) unless the type is a long video.
        // Otherwise it is hidden (8 is View.GONE) and loadingView is shown instead, again skipped
        // for long videos.
        if (VideoDetailFragment.isResumed(this.videoFragment)) {
            if (!VideoDetailLauncher.isLongVideoType(VideoDetailFragment.getType(this.videoFragment))) {
                this.videoFragment.mLoadingView.setVisibility(0);
            }
        } else {
            this.videoFragment.mLoadingView.setVisibility(8);
            if (!VideoDetailLauncher.isLongVideoType(VideoDetailFragment.getType(this.videoFragment))) {
                this.videoFragment.loadingView.setVisibility(0);
            }
        }
        this.videoFragment.bottomBar.setVisibility(8);
        VideoDetailFragment.getHandler(this.videoFragment).postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoDetailFragment.setCommentLoaded(VideoDetailFragment$16.this.videoFragment, false);
                // Playback restarts only when the video view exists, a video entity is present and
                // its status is not -1.
                if (!(VideoDetailFragment$16.this.videoFragment.mVideoView == null || VideoDetailFragment.getVideoEntity3(VideoDetailFragment$16.this.videoFragment) == null || VideoDetailFragment.getVideoEntity3(VideoDetailFragment$16.this.videoFragment).status == -1)) {
                    VideoDetailFragment$16.this.videoFragment.mVideoView.restartPlay();
                }
                if (VideoDetailFragment.getVideoEntity3(VideoDetailFragment$16.this.videoFragment) != null) {
                    VideoDetailFragment.updateLoadingState(VideoDetailFragment$16.this.videoFragment, false);
                }
            }
        }, 50);
    }
}
