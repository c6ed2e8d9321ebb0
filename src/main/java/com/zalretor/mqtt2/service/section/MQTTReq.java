package com.zalretor.mqtt2.service.section;

import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The MQTT sign-in call: posts the token, udid and platform as the form field "data" and gets back
 * the broker address, credentials and topics.
 */
public interface MQTTReq {

    @FormUrlEncoded
    @POST("api/mqtt/auth/")
    Observable<RealRsp<Auth>> auth(@Field("data") String data);
}
