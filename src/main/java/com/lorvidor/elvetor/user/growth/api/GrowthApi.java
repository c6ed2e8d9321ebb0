package com.lorvidor.elvetor.user.growth.api;

import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Field;

public interface GrowthApi {
    Observable<RealRsp<Object>> getFlowerInfo(@Field("data") String data);

    Call<BaseRsp> getSignStatus(@Field("data") String data);

    Call<BaseRsp> signIn(@Field("data") String data);
}
