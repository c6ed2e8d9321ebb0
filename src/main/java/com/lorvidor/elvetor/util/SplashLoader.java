package com.lorvidor.elvetor.util;

import com.lorvidor.elvetor.param.SplashResponse;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Asks the server for the splash screen's picture and where a tap on it goes. */
public class SplashLoader {

    public interface SplashApi {
        @FormUrlEncoded
        @POST("splash/get")
        Observable<RealRsp<SplashResponse>> getSplash(@Field("data") String data);
    }

    /** The splash to show; fails when the server has none. */
    public static Observable<SplashResponse> fetch() {
        return Speedy.get().appendObservalApi(SplashApi.class).getSplash("{}")
                .map(rsp -> {
                    if (rsp.data == null) {
                        throw new IllegalStateException("no splash");
                    }
                    return rsp.data;
                });
    }
}
