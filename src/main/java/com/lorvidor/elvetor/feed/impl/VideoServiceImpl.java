/*
 * Service routed at /feed/service/video that keeps one video id in a field and answers video list
 * requests with RxJava Observables. setVideoId, getVideoId and resetPosition all read or write
 * that single field, with no locking.
 */
package com.lorvidor.elvetor.feed.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorvidor.elvetor.arouter.Router;
import com.lorvidor.elvetor.feed.api.VideoService;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.vc.network.service.VcTopicService;

import io.reactivex.Observable;

/**
 * Holds a video id in memory; a topic's videos come from the topic service (/vc/topic).
 */
@Route(path = "/feed/service/video")
public class VideoServiceImpl implements VideoService {

    private Context appContext;
    /**
     * Holds the id passed to setVideoId; it is 0 before any set and after resetPosition.
     */
    private long position;

    @Override
    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public void setVideoId(long videoId) {
        this.position = videoId;
    }

    @Override
    public long getVideoId() {
        return this.position;
    }

    @Override
    public Observable<VideoData[]> getVideoList(String userId) {
        // No network call is made: every subscriber gets onError at once with this message.
        Throwable throwable = new Throwable("该接口不提供请求");
        return Observable.error(throwable);
    }

    @Override
    public Observable<VideoData[]> getTopicVideos(String vcId) {
        // Delegates to whatever service the router resolves for this path, cast to VcTopicService.
        return ((VcTopicService) Router.getService("/vc/topic")).loadTopicVideos(vcId);
    }

    @Override
    public void resetPosition() {
        setVideoId(0L);
    }
}
