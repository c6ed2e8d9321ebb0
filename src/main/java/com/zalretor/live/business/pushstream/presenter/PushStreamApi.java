/*
 * A Retrofit interface for the anchor's room calls. Each form-encoded POST sends one JSON string
 * in the field "data" and receives the server's RealRsp wrapper inside an Observable. upload is
 * the exception: it sends a multipart part to an address that the caller gives.
 * PushStreamPresenter builds the JSON for each call, and unwraps some of the answers itself.
 */
package com.zalretor.live.business.pushstream.presenter;

import com.zalretor.live.network.entity.BroadcastVoiceResp;
import com.zalretor.live.network.entity.pk.PkInfoRsp;

import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.live.network.entity.RoomAudienceResponse;
import com.zalretor.live.network.entity.RoomInfoResponse;
import com.zalretor.live.network.entity.score.RoomScoreResponse;
import com.zalretor.live.network.entity.stream.IncomeResponse;
import com.zalretor.live.network.entity.audio.UploadAudioResponse;
import com.zalretor.live.network.entity.stream.StartPushResponse;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/** The anchor's calls before and around a show: start it, read and update the room, upload. */
public interface PushStreamApi {
    @FormUrlEncoded
    @POST("api/live/room/start/")
    Observable<RealRsp<StartPushResponse>> startPush(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/live/room/mine/")
    Observable<RealRsp<RoomInfoResponse>> myRoom(@Field("data") String data);

    /**
     * Both the location report and the cover change use this path; only the JSON that the
     * presenter builds tells them apart.
     */
    @FormUrlEncoded
    @POST("api/live/room/update/")
    Observable<RealRsp<Object>> updateRoom(@Field("data") String data);

    @Multipart
    @POST
    Observable<RealRsp<UploadAudioResponse>> upload(@Url String url, @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("api/live/room/audience/")
    Observable<RealRsp<RoomAudienceResponse>> audience(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/live/room/score/")
    Observable<RealRsp<RoomScoreResponse>> score(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/live/room/income/")
    Observable<RealRsp<IncomeResponse>> income(@Field("data") String data);

    /**
     * The answer's data is untyped; the presenter's only caller ignores both the reply and any
     * error.
     */
    @FormUrlEncoded
    @POST("api/live/room/app_state/")
    Observable<RealRsp<Object>> appState(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/live/danmu/audio/broadcast/")
    Observable<RealRsp<BroadcastVoiceResp>> broadcastVoice(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/live/pk/info/")
    Observable<RealRsp<PkInfoRsp>> pkInfo(@Field("data") String data);
}
