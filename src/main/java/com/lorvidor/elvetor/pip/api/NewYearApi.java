package com.lorvidor.elvetor.pip.api;

import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import retrofit2.Call;
import retrofit2.http.Field;

public interface NewYearApi {
    Call<BaseRsp> openRedPacket(@Field("data") String data);
}
