package com.zalretor.gift.network.api;

import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.gift.network.entity.GiftResp;
import com.zalretor.gift.network.entity.SendGiftResp;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The gift panel's calls: a scene's gift list, and sending a gift (in a chat room or a voice room). */
public interface GiftApi {
    @FormUrlEncoded
    @POST("api/gift/list/")
    Observable<RealRsp<GiftResp>> fetchGift(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/gift/send/")
    Observable<RealRsp<SendGiftResp>> sendGift(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/audiolive/gift/send/")
    Observable<RealRsp<SendGiftResp>> sendVoiceGift(@Field("data") String data);
}
