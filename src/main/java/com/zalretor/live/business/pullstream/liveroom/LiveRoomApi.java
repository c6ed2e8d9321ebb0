/*
 * Retrofit interface that LivePresenter obtains through Speedy. With form encoding, the JSON
 * string travels URL-encoded as a single field, and each answer comes back as an Observable of the
 * RealRsp wrapper.
 */
package com.zalretor.live.business.pullstream.liveroom;

import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.live.network.entity.RoomAudienceResponse;
import com.zalretor.live.network.entity.RoomLeaveResponse;
import com.zalretor.live.network.entity.pk.PkInfoRsp;
import com.zalretor.live.network.entity.score.RoomScoreResponse;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** A viewer's live room calls: audience, score, state, PK; each sends its JSON in "data". */
public interface LiveRoomApi {
    @FormUrlEncoded
    @POST("api/live/room/audience/")
    Observable<RealRsp<RoomAudienceResponse>> getAudience(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/live/room/score/")
    Observable<RealRsp<RoomScoreResponse>> getScore(@Field("data") String data);

    /**
     * The state answer uses RoomLeaveResponse, the type the leave call also returns; the heartbeat
     * passes it to handleRoomState.
     */
    @FormUrlEncoded
    @POST("api/live/room/state/")
    Observable<RealRsp<RoomLeaveResponse>> getState(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/live/pk/info/")
    Observable<RealRsp<PkInfoRsp>> getPkInfo(@Field("data") String data);
}
