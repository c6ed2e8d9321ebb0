package com.zalretor.live.network.api;

import com.google.gson.internal.LinkedTreeMap;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.live.network.entity.BannerResponse;
import com.zalretor.live.network.entity.LiveResultResponse;
import com.zalretor.live.network.entity.RoomLeaveResponse;
import com.zalretor.live.network.entity.stream.RoomStopResponse;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The live module's general calls: a finished show's result, the hall's banners, the module's
 * settings and the closing of a pushed show (with its summary). Each takes
 * its request as JSON in "data".
 */
public interface LiveApi {
    @FormUrlEncoded
    @POST("api/live/room/result/")
    Observable<RealRsp<LiveResultResponse>> getLiveResult(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/live/banner/list/")
    Observable<RealRsp<BannerResponse>> getBanners(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/live/config/")
    Observable<RealRsp<LinkedTreeMap<String, Object>>> getLiveConfig(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/live/room/stop/")
    Observable<RealRsp<RoomStopResponse>> stopRoom(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/live/room/leave/")
    Observable<RealRsp<RoomLeaveResponse>> leaveRoom(@Field("data") String data);
}
