/*
 * Turns the anchor's show calls into the JSON strings their endpoints expect. Some are built by
 * hand with JsonObject and the rest by Gson from request objects; each is then passed to
 * PushStreamApi or LiveApi. Some methods unwrap RealRsp so that a reply without data reaches
 * subscribers as onError. The others hand back the raw RealRsp for the caller to check. Only
 * getPkInfo fixes threads and only reportAnchorState subscribes itself; the caller subscribes to
 * every other call. streamManager is only stored and read back through its getter.
 */
package com.zalretor.live.business.pushstream.presenter;

import com.google.gson.Gson;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.live.network.api.LiveApi;
import com.zalretor.live.network.entity.stream.RoomStopResponse;
import com.zalretor.live.network.entity.stream.StopRoomRequest;

import com.google.gson.JsonObject;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.live.network.entity.AudienceListReq;
import com.zalretor.live.network.entity.RoomAudienceResponse;
import com.zalretor.live.network.entity.RoomInfoResponse;
import com.zalretor.live.network.entity.score.RoomScoreRequest;
import com.zalretor.live.network.entity.score.RoomScoreResponse;
import com.zalretor.live.network.entity.stream.IncomeRequest;
import com.zalretor.live.network.entity.stream.IncomeResponse;
import com.zalretor.live.network.entity.UpdateRoomReq;
import com.zalretor.live.network.entity.audio.UploadAudioResponse;
import com.zalretor.live.network.entity.stream.StartPushResponse;

import com.zalretor.live.network.entity.AppStateReq;
import com.zalretor.live.network.entity.BroadcastVoiceReq;
import com.zalretor.live.network.entity.BroadcastVoiceResp;
import com.zalretor.live.network.entity.pk.PkInfoRequest;
import com.zalretor.live.network.entity.pk.PkInfoRsp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** The anchor's side of a pushed show: closing it and fetching its summary. */
public class PushStreamPresenter extends BasePresenter<Object> {

    /**
     * Every call builds a new presenter; no instance is shared.
     */
    public static PushStreamPresenter create() {
        return new PushStreamPresenter();
    }

    /**
     * Closes the show and gives its summary (income, watchers, notice); an answer without data
     * ends the stream with an error.
     */
    public Observable<RoomStopResponse> fetchRoomStopInfo(long showId) {
        // The stop endpoint lives on LiveApi, not PushStreamApi; the request is the show id
        // serialised by Gson.
        return Speedy.get().appendObservalApi(LiveApi.class)
                .stopRoom(new Gson().toJson(new StopRoomRequest(showId)))
                .map(rsp -> {
                    if (rsp.data == null) {
                        // Inside map, the exception becomes onError; its message is the server's
                        // msg, or this fixed text when msg is null too.
                        throw new IllegalStateException(rsp.msg == null ? "empty stop info" : rsp.msg);
                    }
                    return rsp.data;
                });
    }

    /**
     * Stays null until setStreamManager is called; no request method here reads it.
     */
    private com.zalretor.live.business.pushstream.PushStreamManager streamManager;

    /** The camera stream that this show pushes. */
    public void setStreamManager(com.zalretor.live.business.pushstream.PushStreamManager streamManager) {
        this.streamManager = streamManager;
    }

    public com.zalretor.live.business.pushstream.PushStreamManager getStreamManager() {
        return streamManager;
    }

    /**
     * A PushStreamApi is asked of Speedy on each call rather than kept in a field.
     */
    private PushStreamApi api() {
        return Speedy.get().appendObservalApi(PushStreamApi.class);
    }

    /** Starts the show with its announcement and title; the answer carries the push address. */
    public Observable<RealRsp<StartPushResponse>> startPush(String announcement, String title) {
        // The JSON is built by hand so that a null argument goes out as an empty string:
        // startPush(null, "Hi") posts {"announcement":"","title":"Hi"}.
        JsonObject o = new JsonObject();
        o.addProperty("announcement", announcement == null ? "" : announcement);
        o.addProperty("title", title == null ? "" : title);
        return api().startPush(o.toString());
    }

    /** The room of anchor uid (its cover, title and ids). */
    public Observable<RoomInfoResponse> getRoomInfo(long uid) {
        // For example, getRoomInfo(42) posts {"uid":42}; a reply without data fails the stream
        // with msg or "no room".
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        return api().myRoom(o.toString()).map(rsp -> {
            if (rsp.data == null) {
                throw new IllegalStateException(rsp.msg == null ? "no room" : rsp.msg);
            }
            return rsp.data;
        });
    }

    public Observable<RealRsp<Object>> reportLocation(String location, String lng, String lat) {
        // Uses the same update endpoint as updateCover; only the UpdateRoomReq differs, filled
        // here through setLocation.
        return api().updateRoom(new Gson().toJson(new UpdateRoomReq().setLocation(location, lng, lat)));
    }

    public Observable<RealRsp<Object>> updateCover(String coverUrl) {
        return api().updateRoom(new Gson().toJson(new UpdateRoomReq(coverUrl)));
    }

    public Observable<RealRsp<UploadAudioResponse>> uploadImage(String url, File file) {
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        return api().upload(url, part);
    }

    public Observable<RoomAudienceResponse> getRoomAudiences(long roomId, int page, int size) {
        // page and size go unchanged into AudienceListReq.
        return api().audience(new Gson().toJson(new AudienceListReq(roomId, page, size))).map(rsp -> {
            if (rsp.data == null) {
                throw new IllegalStateException(rsp.msg == null ? "no audience" : rsp.msg);
            }
            return rsp.data;
        });
    }

    public Observable<RealRsp<RoomScoreResponse>> getRoomScore(long roomId, long showId) {
        // Unlike getIncome, this returns the raw RealRsp. RoomScoreRequest takes showId before
        // roomId, the reverse of IncomeRequest.
        return api().score(new Gson().toJson(new RoomScoreRequest(showId, roomId)));
    }

    /** The show's gift income so far. */
    public Observable<IncomeResponse> getIncome(long roomId, long showId) {
        return api().income(new Gson().toJson(new IncomeRequest(roomId, showId))).map(rsp -> {
            if (rsp.data == null) {
                throw new IllegalStateException(rsp.msg == null ? "no income" : rsp.msg);
            }
            return rsp.data;
        });
    }

    /** Tells the server that the anchor's page went to the background (1) or came back (0). */
    public void reportAnchorState(long showId, int appState) {
        // The request is sent on the io scheduler and both callbacks are empty, so replies and
        // errors are dropped. The subscription goes to addSubscribe rather than back to the
        // caller.
        addSubscribe(api().appState(new Gson().toJson(new AppStateReq(showId, appState)))
                .subscribeOn(Schedulers.io())
                .subscribe(rsp -> {
                }, t -> {
                }));
    }

    /** Reports that the voice message msgId has been played in the room. */
    public Observable<RealRsp<BroadcastVoiceResp>> reportVoicePlayed(String msgId) {
        // Returns the raw RealRsp; the caller reads msg and data itself.
        return api().broadcastVoice(new Gson().toJson(new BroadcastVoiceReq(msgId)));
    }

    /** The PK running in room roomId (scores, stage, session). */
    public Observable<PkInfoRsp> getPkInfo(long roomId) {
        // The request runs on io and the result is delivered on the Android main thread. A reply
        // without data fails with msg or "no pk".
        return api().pkInfo(new Gson().toJson(new PkInfoRequest(roomId))).map(rsp -> {
            if (rsp.data == null) {
                throw new IllegalStateException(rsp.msg == null ? "no pk" : rsp.msg);
            }
            return rsp.data;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
