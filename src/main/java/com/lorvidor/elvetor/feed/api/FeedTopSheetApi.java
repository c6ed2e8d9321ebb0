package com.lorvidor.elvetor.feed.api;

import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import retrofit2.Call;
import retrofit2.http.Field;

public interface FeedTopSheetApi {
    Call<BaseRsp> getTopSheet(@Field("data") String data);
}
