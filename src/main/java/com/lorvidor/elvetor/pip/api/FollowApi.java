package com.lorvidor.elvetor.pip.api;

import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import com.zalretor.android.lib.core.base.param.feed.AuthorInfoRsp;

public interface FollowApi {
    @FormUrlEncoded
    @POST("api/user/info/")
    Observable<RealRsp<AuthorInfoRsp>> getUserInfo(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/user/add_info/")
    Observable<RealRsp<AuthorInfoRsp>> addInfo(@Field("data") String data);

    Observable<RealRsp<Object>> toggleCollect(@Field("data") String data);

    Call<BaseRsp> follow(@Field("data") String data);

    Call<BaseRsp> getFollowStatus(@Field("data") String data);
}
