/*
 * Contract for a feed screen that hosts inline video: it takes a playing flag and a video view,
 * releases the video, and exposes its FeedRecycleView.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.view.View;

import com.baidu.haokan.newhaokan.view.index.widget.FeedRecycleView;

public interface FeedVideoHost {

    void setFeedPlaying(boolean isPlaying);

    void attachVideoView(View videoView);

    void releaseVideo();

    FeedRecycleView getRecyclerView();
}
