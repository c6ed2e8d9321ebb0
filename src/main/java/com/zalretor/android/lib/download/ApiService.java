/*
 * Retrofit definition of one streamed GET whose Range header value and full URL are both supplied
 * by the caller.
 */
package com.zalretor.android.lib.download;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("RANGE") String value, @Url String url);

}
