/*
 * A Retrofit interface for the PK endpoints under api/live/pk/, each a form-encoded POST with its
 * JSON in "data". The answers differ in shape. check, random, exit and getInviteList are parsed
 * into typed beans. invite comes back as a raw Gson JsonObject. accept, refuse and setting give an
 * untyped Object.
 */
package com.zalretor.live.network.api;

import com.google.gson.JsonObject;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.live.network.entity.pk.InviteListRsp;
import com.zalretor.live.network.entity.pk.PkCheckRsp;
import com.zalretor.live.network.entity.pk.PkExitRsp;
import com.zalretor.live.network.entity.pk.PkFriendBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The anchors' PK calls. Each takes its request as JSON in "data". */
public interface PkApi {
    @FormUrlEncoded
    @POST("api/live/pk/check/")
    Observable<RealRsp<PkCheckRsp>> check(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/live/pk/random/")
    Observable<RealRsp<PkFriendBean>> random(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/live/pk/exit/")
    Observable<RealRsp<PkExitRsp>> exit(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/live/pk/invite/")
    Observable<RealRsp<JsonObject>> invite(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/live/pk/accept/")
    Observable<RealRsp<Object>> accept(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/live/pk/refuse/")
    Observable<RealRsp<Object>> refuse(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/live/pk/setting/set/")
    Observable<RealRsp<Object>> setting(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/live/pk/invite/list/")
    Observable<RealRsp<InviteListRsp>> getInviteList(@Field("data") String data);
}
