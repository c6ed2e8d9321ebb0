package com.zalretor.square.ui.adapter.presenter;

import com.zalretor.square.ui.adapter.VideoStateListener;

/**
 * A square row that holds a video presenter.
 */
public interface VideoHost {

    VideoPresenter getPlayerPresenter();

    void setOnVideoStateChangeListener(VideoStateListener listener);
}
