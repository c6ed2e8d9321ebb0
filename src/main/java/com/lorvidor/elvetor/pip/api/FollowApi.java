package com.lorvidor.elvetor.pip.api;

import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import com.zalretor.android.lib.core.base.param.feed.AuthorInfoRsp;
import com.lorvidor.elvetor.param.FollowResp;
import com.lorvidor.elvetor.param.FollowStatusResp;

public interface FollowApi {
    @FormUrlEncoded
    @POST("api/user/info/")
    Observable<RealRsp<AuthorInfoRsp>> getUserInfo(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/user/add_info/")
    Observable<RealRsp<AuthorInfoRsp>> addInfo(@Field("data") String data);

    // The paths below are not known from any caller or response; they follow the api/<area>/<verb>/
    // pattern of the others and must be confirmed against the server.
    @FormUrlEncoded
    @POST("api/video/collect/")
    Observable<RealRsp<Object>> toggleCollect(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/user/follow/")
    Observable<RealRsp<FollowResp>> follow(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/user/follow_status/")
    Observable<RealRsp<FollowStatusResp>> getFollowStatus(@Field("data") String data);
}
