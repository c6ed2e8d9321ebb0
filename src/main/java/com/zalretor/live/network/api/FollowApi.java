/*
 * A Retrofit interface for a viewer's calls in a room. Each one posts its JSON in the form field
 * "data" and returns the server's RealRsp wrapper inside an Observable.
 */
package com.zalretor.live.network.api;

import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.live.network.entity.RoomInfoResponse;
import com.zalretor.live.network.entity.score.RoomRankResponse;
import com.zalretor.live.network.entity.user.UserLeveResponse;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * A live room's calls: following, the room's details, ranks, the viewer's level.
 * Each takes its request as JSON in "data".
 */
public interface FollowApi {
    @FormUrlEncoded
    @POST("api/user/follow/")
    Observable<RealRsp<Object>> follow(@Field("data") String data);

    /**
     * Posts to the same path, with the same signature, as follow; only the JSON decides the
     * request.
     */
    @FormUrlEncoded
    @POST("api/user/follow/")
    Observable<RealRsp<Object>> followUser(@Field("data") String data);

    /**
     * Uses a different path from PushStreamApi.myRoom, though both answer with RoomInfoResponse.
     */
    @FormUrlEncoded
    @POST("api/live/room/info/")
    Observable<RealRsp<RoomInfoResponse>> getRoomInfo(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/live/room/rank/")
    Observable<RealRsp<RoomRankResponse>> getRoomRank(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/live/user/level/")
    Observable<RealRsp<UserLeveResponse>> getUserLevel(@Field("data") String data);
}
