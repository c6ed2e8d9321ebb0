package com.lorvidor.elvetor.bar.network.api;

import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import retrofit2.Call;
import retrofit2.http.Field;

public interface BarApi {
    Call<BaseRsp> searchCategories(@Field("data") String data);

    Call<BaseRsp> searchChatGroups(@Field("data") String data);

    Call<BaseRsp> searchUsers(@Field("data") String data);

    Call<BaseRsp> searchFeeds(@Field("data") String data);
}
