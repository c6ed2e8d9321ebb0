package com.lorvidor.elvetor.feed.api;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lorvidor.elvetor.arouter.BaseRouteService;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import io.reactivex.Observable;

public interface VideoService extends IProvider, BaseRouteService {

    /**
     * Each emission is a whole array, so callers receive videos in batches.
     */
    Observable<VideoData[]> getVideoList(String dispatchId);

    void setVideoId(long vid);

    long getVideoId();

    /** The videos of a topic (its vc id), as one array. */
    Observable<VideoData[]> getTopicVideos(String vcId);

}
