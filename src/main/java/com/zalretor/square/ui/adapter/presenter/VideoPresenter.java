package com.zalretor.square.ui.adapter.presenter;

import com.zalretor.square.network.entity.post.ListBean;
import com.zalretor.square.ui.adapter.VideoStateListener;

/**
 * The video part of a square row: it shows a post's video and tells the list's listener when the
 * video starts to show.
 */
public interface VideoPresenter {

    void bindVideo(ListBean post);

    void setOnVideoStateChangeListener(VideoStateListener listener);
}
