package com.lorvidor.elvetor.pip.api;

import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Field;

public interface FollowApi {
    Call<BaseRsp> getUserInfo(@Field("data") String data);

    Call<BaseRsp> addInfo(@Field("data") String data);

    Observable<RealRsp<Object>> toggleCollect(@Field("data") String data);

    Call<BaseRsp> follow(@Field("data") String data);

    Call<BaseRsp> getFollowStatus(@Field("data") String data);
}
