package com.lorvidor.elvetor.user.growth.api;

import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import retrofit2.Call;
import retrofit2.http.Field;

public interface GrowthApi {
    Call<BaseRsp> getFlowerInfo(@Field("data") String data);

    Call<BaseRsp> getSignStatus(@Field("data") String data);

    Call<BaseRsp> signIn(@Field("data") String data);
}
