/*
 * Retrofit declarations for voice room setup and lifecycle: listing viewers and rooms, reading
 * room info, starting, joining and stopping a broadcast, and fetching the Agora token and the
 * client config. Most calls are form-encoded POSTs with a single data field. getRoomList and
 * getClientConfig are GET requests.
 */
package com.zalretor.voice_live.network.api;

import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.voice_live.network.entity.AgoraItem;
import com.zalretor.voice_live.network.entity.AudienceResp;
import com.zalretor.voice_live.network.entity.RoomListResp;
import com.zalretor.voice_live.network.entity.VoiceRoomInfo;


import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import io.reactivex.Observable;

/**
 * Des：语音直播的接口
 */
public interface VoiceLiveAPI {

    @FormUrlEncoded
    @POST("api/audiolive/room/audience/")//观众列表
    Observable<RealRsp<AudienceResp>> getAudience(@Field("data") String data);

    /**
     * getRoomInfo, startPlay and joinRoom all use the same VoiceRoomInfo response type.
     */
    @FormUrlEncoded
    @POST("api/audiolive/room/info/")//房间信息
    Observable<RealRsp<VoiceRoomInfo>> getRoomInfo(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/audiolive/room/start/")//开始播放
    Observable<RealRsp<VoiceRoomInfo>> startPlay(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/audiolive/room/join/")//加入房间
    Observable<RealRsp<VoiceRoomInfo>> joinRoom(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/audiolive/room/stop/")//结束播放
    Observable<RealRsp<Object>> stopPlay(@Field("data") String data);

    /**
     * Sends user_id and token as query parameters instead of a data field, so both appear in the
     * request URL.
     */
    @GET("api/audiolive/room/get_list")//房间列表
    Observable<RealRsp<RoomListResp>> getRoomList(@Query("user_id") String userId, @Query("token") String token);

    @FormUrlEncoded
    @POST("api/audiolive/token/")//声网token
    Observable<RealRsp<AgoraItem>> getAgoraInfo(@Field("data") String data);

    /**
     * Takes no arguments and leaves the payload typed as Object, so callers must read the config
     * fields themselves.
     */
    @GET("api/audiolive/client_config/")//客户端audio live配置
    Observable<RealRsp<Object>> getClientConfig();

}
