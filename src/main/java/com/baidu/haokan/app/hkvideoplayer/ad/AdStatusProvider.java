/*
 * Declares queries about a player's ad controller and whether an ad video is present or playing.
 */
package com.baidu.haokan.app.hkvideoplayer.ad;

import com.baidu.haokan.app.hkvideoplayer.controller.VideoAdController;

public interface AdStatusProvider {
    VideoAdController getAdController();

    boolean hasAdController();

    boolean isAdVideo();

    boolean isAdPlaying();
}
