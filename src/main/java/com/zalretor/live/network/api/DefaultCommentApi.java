package com.zalretor.live.network.api;

import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.live.network.entity.DefaultCommentResponse;
import com.zalretor.live.network.entity.LiveHallRankResp;
import com.zalretor.live.network.entity.RoomListResp;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The live hall's lists: rooms, the hall's ranks and a room's default comments. Each takes its
 * request as JSON in "data".
 */
public interface DefaultCommentApi {
    @FormUrlEncoded
    @POST("api/live/room/list/")
    Observable<RealRsp<RoomListResp>> getRoomList(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/live/hall/rank/")
    Observable<RealRsp<LiveHallRankResp>> getHallRank(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/live/comment/default/")
    Observable<RealRsp<DefaultCommentResponse>> getDefaultComments(@Field("data") String data);
}
