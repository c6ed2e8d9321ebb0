/*
 * Provider contract that fetches the related videos for an id as an Observable array.
 */
package com.zalretor.vc.network.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import io.reactivex.Observable;

public interface VcService extends IProvider {

    /**
     * 获取相关视频列表
     */
    Observable<VideoData[]> getRelatedVideos(String id);
}
