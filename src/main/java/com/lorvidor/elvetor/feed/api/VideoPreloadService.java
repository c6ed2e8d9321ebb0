/*
 * Routed provider contract to start preloading a video and to query its preload state and progress
 * as integers.
 */
package com.lorvidor.elvetor.feed.api;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public interface VideoPreloadService extends IProvider {

    int getPreloadState(VideoData data);

    int getPreloadProgress(VideoData data);

    void preloadVideo(VideoData videoData);
}
