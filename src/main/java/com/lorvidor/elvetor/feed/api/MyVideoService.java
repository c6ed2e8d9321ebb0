/*
 * Routed provider contract that resolves a single video by id for a given play source and delivers
 * it through an Observable.
 */
package com.lorvidor.elvetor.feed.api;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lorvidor.elvetor.arouter.BaseRouteService;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import io.reactivex.Observable;

public interface MyVideoService extends IProvider, BaseRouteService {

    Observable<VideoData> getVideo(Long vid, EMConstant.VideoPlaySource playSource);

}
