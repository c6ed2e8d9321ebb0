package com.zalretor.square.ui.adapter;

import com.zalretor.square.ui.adapter.controller.VideoController;

/**
 * The square adapter's video side: the controller that plays its rows' videos, handed in by the
 * controller itself.
 */
public interface VideoCallback {
    VideoController getVideoController();

    void setVideoController(VideoController videoController);
}
