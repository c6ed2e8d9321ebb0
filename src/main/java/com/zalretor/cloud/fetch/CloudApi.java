/*
 * Declares the Retrofit call that posts a form-encoded "data" field to the config endpoint and
 * emits the wrapped response as an RxJava Observable.
 */
package com.zalretor.cloud.fetch;

import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * description: 获取配置的接口
 *
 */

public interface CloudApi {
    @FormUrlEncoded
    @POST(Urls.GET_CLIENT_CONFIG)
    Observable<RealRsp<Object>> fetchCloudData(
            @Field("data") String data
    );
}
