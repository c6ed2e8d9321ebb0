/*
 * Resolves one video by id, with an in-memory map in front of the network. getVideo answers from
 * the map while the cached play URL's t parameter still lies in the future. Otherwise it sends a
 * VideoOneReq, moving work with ThreadSchedulers.ioToMain, and turns the reply into a one-item
 * Observable. Only code A0000 with non-null data is stored and emitted; any other reply, or none,
 * ends the stream in an error.
 */
package com.lorvidor.elvetor.feed.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.lorvidor.elvetor.commonlib.ThreadSchedulers;
import com.lorvidor.elvetor.feed.api.MyVideoService;
import com.lorvidor.elvetor.feed.api.VideoOneApi;
import com.lorvidor.elvetor.network.video.one.VideoOneReq;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.foundation.speedy.CodeThrowable;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.HashMap;

@Route(path = "/feed/service/my/video")
public class MyVideoServiceImpl implements MyVideoService {

    /**
     * Keyed by vid; an entry stays until clearCache runs or until a later successful fetch for the
     * same id overwrites it.
     */
    private HashMap<Long, VideoData> videoCache = new HashMap<>();

    @Override
    public void init(Context context) {

    }

    @Override
    public Observable<VideoData> getVideo(Long vid, EMConstant.VideoPlaySource playSource) {
        if (videoCache.containsKey(vid)) {
            VideoData videoData = videoCache.get(vid);
            // A URL without a t parameter counts as expired, so such a video is fetched every
            // time.
            if (isUrlNotExpired(videoData.getPlayUrl())) {
                return Observable.just(videoCache.get(vid));
            }
        }

        // playSource goes into the request as its toString() value.
        VideoOneReq videoOneReq = new VideoOneReq(vid, playSource.toString());
        String rep = new Gson().toJson(videoOneReq);
        return Speedy.get().appendObservalApi(VideoOneApi.class)
                .getVideoOne(rep).compose(ThreadSchedulers.<RealRsp<Object>>ioToMain())
                .flatMap((Function<RealRsp, ObservableSource<? extends VideoData>>) rsp -> fetchVideoObservable(vid, rsp));
    }

    private ObservableSource fetchVideoObservable(Long vid, RealRsp rsp) throws Exception {
        // Wrapping in create defers the checks, the caching and the emission until flatMap
        // subscribes to this inner source.
        return Observable.create((ObservableOnSubscribe<Object>) e -> dispatchVideoResult(rsp, vid, e));
    }

    private void dispatchVideoResult(RealRsp rsp, Long vid, ObservableEmitter e) throws Exception {
        if (rsp == null) {
            e.onError(new Throwable("视频请求失败～"));
            return;
        }

        if ("A0000".equals(rsp.code) && rsp.data != null) {
            ((HashMap) videoCache).put(vid, rsp.data);
            e.onNext(rsp.data);
            e.onComplete();
        } else {
            e.onError(CodeThrowable.newInstance(rsp.code, "视频请求失败～"));
        }
    }

    // 播放地址的 t 参数为十六进制的过期时间（秒）
    private boolean isUrlNotExpired(String url) {
        Uri uri = Uri.parse(url);
        String param = uri.getQueryParameter("t");
        if (TextUtils.isEmpty(param)) {
            return false;
        }
        // Example: t=5f5e1000 parses to 1,600,000,000, and the URL stays usable while the current
        // epoch second is below that.
        int time = Integer.valueOf(param, 16);
        long stamp = System.currentTimeMillis() / 1000;
        return stamp < time;
    }

    @Override
    public void clearCache() {
        videoCache.clear();
    }
}
