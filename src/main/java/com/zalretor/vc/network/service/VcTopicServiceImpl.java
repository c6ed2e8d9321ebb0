/*
 * Fetches a topic tag's videos through a Speedy-built TopicApi call, subscribing on the IO
 * scheduler and observing on the Android main thread, where each response is unwrapped into a
 * VideoData array.
 */
package com.zalretor.vc.network.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.vc.network.api.TopicApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/vc/topic")
public class VcTopicServiceImpl implements VcTopicService {
    @Override
    public void init(Context context) {

    }

    @Override
    public Observable<VideoData[]> loadTopicVideos(String tag) {
        return Speedy.get().appendObservalApi(TopicApi.class)
                .getTopicVideos(tag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map((Function<RealRsp, VideoData[]>) rsp -> extractData(rsp));
    }

    /**
     * Runs inside map, so if the response data is not a VideoData array, the ClassCastException
     * ends the stream through onError.
     */
    private static VideoData[] extractData(RealRsp rsp) throws Exception {
        return (VideoData[]) rsp.data;
    }
}
