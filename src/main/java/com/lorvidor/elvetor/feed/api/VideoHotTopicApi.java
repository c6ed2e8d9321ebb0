package com.lorvidor.elvetor.feed.api;

import com.lorvidor.elvetor.feed.model.VideoShareResult;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Field;

public interface VideoHotTopicApi {
    Call<BaseRsp> getTopicList(@Field("data") String data);

    Observable<VideoShareResult> getShareInfo(@Field("data") String data);
}
