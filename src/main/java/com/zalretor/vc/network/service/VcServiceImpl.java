package com.zalretor.vc.network.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.vc.network.api.VcApi;

import io.reactivex.android.b.a_2;
import io.reactivex.q;

/**
 * Registered under this route path, so lookups must use exactly this string.
 */
@Route(path = "/vc/related")
public class VcServiceImpl implements VcService {
    /**
     * Needs no setup when the router creates it.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public q<VideoData[]> getRelatedVideos(String id) {
        return Speedy.get()
                .appendObservalApi(VcApi.class)
                .getRelatedVideos(id).b(io.reactivex.e.a_2.b())
                .a(a_2.a())
                .c(VcServiceImpl::toVideoArray);
    }

    /**
     * Casts the response data directly: null data gives null, and data of any other type throws
     * ClassCastException.
     */
    private static VideoData[] toVideoArray(RealRsp rsp) throws Exception {
        return (VideoData[]) rsp.data;
    }
}
