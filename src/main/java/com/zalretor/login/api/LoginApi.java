package com.zalretor.login.api;

import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The sign-in and profile calls of the login pages. Each takes its request as JSON in "data".
 */
public class LoginApi {
    public interface Service {
        @FormUrlEncoded
        @POST("api/user/send_code/")
        Call<BaseRsp> sendVerifyCode(@Field("data") String data);

        @FormUrlEncoded
        @POST("api/user/login_phone/")
        Call<BaseRsp> loginByPhone(@Field("data") String data);

        @FormUrlEncoded
        @POST("api/user/bind_phone/")
        Call<BaseRsp> bindPhone(@Field("data") String data);

        @FormUrlEncoded
        @POST("api/user/update_profile/")
        Call<BaseRsp> updateProfile(@Field("data") String data);
    }

    private Service service;

    public Service getService() {
        if (service == null) {
            service = Speedy.get().appendNormalApi(Service.class);
        }
        return service;
    }

    /** Sends the call; the answer reaches the callback on the main thread. */
    @SuppressWarnings("unchecked")
    public void enqueue(Call<BaseRsp> call, RspCall callback) {
        Speedy.get().asyncR(call, callback);
    }
}
