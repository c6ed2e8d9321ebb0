package com.lorvidor.elvetor.pip.api;

import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Field;

public interface PipApi {
    Call<BaseRsp> addDevice(@Field("data") String data);

    Observable<RealRsp<Object>> getAuthorInfo(@Field("data") String data);

    Observable<RealRsp<Object>> toggleCollect(@Field("data") String data);

    Call<BaseRsp> reportFirstStart(@Field("data") String data);

    Call<BaseRsp> getVcQuestion(@Field("data") String data);

    Call<BaseRsp> getVideoOne(@Field("data") String data);

    Call<BaseRsp> getVideoFeed(@Field("data") String data);

    Call<BaseRsp> updateImei(@Field("data") String data);

    Call<BaseRsp> reportH265Info(@Field("data") String data);
}
