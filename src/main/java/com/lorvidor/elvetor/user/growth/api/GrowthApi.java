package com.lorvidor.elvetor.user.growth.api;

import com.lorvidor.elvetor.user.model.FlowerData2;
import com.lorvidor.elvetor.user.model.SignResult;
import com.lorvidor.elvetor.user.model.SignStatus;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Flower and daily sign-in requests; each takes its request as JSON in "data". The paths are not
 * known from any caller or response: they follow the api/<area>/<verb>/ pattern of the other APIs
 * and must be confirmed against the server.
 */
public interface GrowthApi {
    @FormUrlEncoded
    @POST("api/user/flower/info/")
    Observable<RealRsp<FlowerData2>> getFlowerInfo(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/user/sign/status/")
    Observable<RealRsp<SignStatus>> getSignStatus(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/user/sign/")
    Observable<RealRsp<SignResult>> signIn(@Field("data") String data);
}
