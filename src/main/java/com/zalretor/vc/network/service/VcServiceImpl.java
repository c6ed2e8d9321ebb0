/*
 * Implements the related-video provider registered at /vc/related: it builds the API through
 * Speedy, runs the request on the IO scheduler, delivers results on the main thread and casts each
 * response's data to a video array.
 */
package com.zalretor.vc.network.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.vc.network.api.VcApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/vc/related")
public class VcServiceImpl implements VcService {
    /**
     * Nothing is set up here, and the provider keeps no state.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public Observable<VideoData[]> getRelatedVideos(String id) {
        // map comes after observeOn, so the cast runs on the main thread.
        return Speedy.get()
                .appendObservalApi(VcApi.class)
                .getRelatedVideos(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(VcServiceImpl::toVideoArray);
    }

    private static VideoData[] toVideoArray(RealRsp rsp) throws Exception {
        // A data value that is not a VideoData array throws ClassCastException, and RxJava 2
        // rejects a null result from map; both reach subscribers as onError.
        return (VideoData[]) rsp.data;
    }
}
