package com.zalretor.vc.network.api;

import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The videos related to one video card (by its id). */
public interface VcApi {
    @FormUrlEncoded
    @POST("api/vc/related/")
    Observable<RealRsp<VideoData[]>> getRelatedVideos(@Field("id") String id);
}
