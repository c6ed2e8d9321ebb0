/*
 * Drives a viewer's live room page from network calls to the attached LiveRoomView. loadRoomData
 * stores the room, show and anchor ids that most later requests read, so it must run before the
 * refresh, heartbeat, share-link and voice calls; until then those ids are zero. Requests run on
 * an io thread and deliver on the main thread, and results reach the view only while getView() is
 * non-null. The heartbeat subscription is kept in its own field so stopPolling, page switches and
 * detachView can end it. Voice playback turns the stream's AudioController off and turns it back
 * on from the player's callbacks.
 */
package com.zalretor.live.business.pullstream.liveroom;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.util.FileUploader;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.gift.network.entity.VoiceGiftBean;
import com.zalretor.live.audio.AudioController;
import com.zalretor.live.audio.player.AudioPlayCallback2;
import com.zalretor.live.audio.player.AudioPlayer;
import com.zalretor.live.network.api.FollowApi;
import com.zalretor.live.network.entity.AudienceListReq;
import com.zalretor.live.network.entity.FollowRequest;
import com.zalretor.live.network.entity.RoomInfoReq;
import com.zalretor.live.network.entity.audio.DanmuAudioResponse;
import com.zalretor.live.network.entity.live_msg.PlainData;
import com.zalretor.live.network.entity.pk.PkInfoRsp;
import com.zalretor.live.network.entity.score.RoomScoreRequest;
import com.zalretor.live.network.entity.user.UserLeveResponse;
import com.zalretor.live.network.manager.NetworkManager2;

import java.io.File;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * A viewer's live room: loads the room (info, audience, score), polls its state while the page
 * shows, follows the anchor, sends voice comments, plays paid voices and voice gifts (the stream
 * pauses meanwhile), and reads the PK of the room.
 */
public class LivePresenter extends BasePresenter<LiveRoomView> {
    /**
     * One Gson serves every request body and the upload answer; each request is built as a JSON
     * string.
     */
    private final Gson gson = new Gson();
    /**
     * Set only by loadRoomData and zero before it, which handleIntent takes to mean that no room
     * is loaded.
     */
    private long roomId;
    private long showId;
    private long anchorUid;
    /**
     * The polling subscription from startHeartbeat. It is also passed to addSubscribe, and it is
     * held here so it can be disposed alone without ending the other requests.
     */
    private Disposable heartbeat;

    public static LivePresenter create() {
        return new LivePresenter();
    }

    /**
     * One view made of the given views: a call on it goes to each of them in turn (the last one's
     * answer is returned). A single view is handed back as it is.
     */
    @SafeVarargs
    @SuppressWarnings("unchecked")
    public static <V, T extends V> V zipView(Class<T> type, T... views) {
        // With one view no proxy is needed, so calls keep that view's own class and identity.
        if (views.length == 1) {
            return views[0];
        }
        // The proxy implements type when type is an interface, otherwise the interfaces type
        // implements, so the result can only be cast to those. For zipView(LiveRoomView.class, a,
        // b), showMessage runs on a and then on b, and b's result is returned (null for void).
        return (V) java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(),
                type.isInterface() ? new Class<?>[]{type} : type.getInterfaces(),
                (proxy, method, args) -> {
                    Object result = null;
                    // Views are called in the order given; an exception from one view ends the
                    // loop before the later views are called.
                    for (T view : views) {
                        result = method.invoke(view, args);
                    }
                    return result;
                });
    }

    /**
     * Unwraps RealRsp to its data. A null response or null data becomes an error carrying the
     * server's msg, or "no response", so onNext only ever gets non-null data. Results are observed
     * on the main thread, so subscribers may touch the view directly.
     */
    private static <T> Observable<T> io(Observable<RealRsp<T>> call) {
        return call.map(rsp -> {
            if (rsp == null || rsp.data == null) {
                throw new IllegalStateException(rsp == null ? "no response" : String.valueOf(rsp.msg));
            }
            return rsp.data;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A fresh lookup through Speedy on each call; this presenter caches nothing.
     */
    private LiveRoomApi roomApi() {
        return Speedy.get().appendObservalApi(LiveRoomApi.class);
    }

    private FollowApi followApi() {
        return Speedy.get().appendObservalApi(FollowApi.class);
    }

    public void loadRoomData(long roomId, long showId, long anchorUid) {
        // The ids are stored before the refreshes because refreshRoomState and refreshAudience
        // read these fields, not parameters.
        this.roomId = roomId;
        this.showId = showId;
        this.anchorUid = anchorUid;
        refreshRoomState();
        refreshAudience();
        // The score skips io() because the view takes the whole RealRsp. An empty answer is
        // skipped and errors are ignored.
        addSubscribe(roomApi().getScore(gson.toJson(new RoomScoreRequest(showId, roomId)))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    if (getView() != null && rsp != null && rsp.data != null) {
                        getView().showRoomScore(rsp);
                    }
                }, t -> {
                }));
    }

    /** Reads the room's info again (anchor, heat, share). */
    public void refreshRoomState() {
        // Errors, including the empty-data error from io(), are swallowed, so the view keeps its
        // last room info.
        addSubscribe(io(followApi().getRoomInfo(gson.toJson(new RoomInfoReq(roomId)))).subscribe(info -> {
            if (getView() != null && info.getRoom() != null) {
                getView().bindRoomInfo(info.getRoom());
            }
        }, t -> {
        }));
    }

    public void refreshAudience() {
        // Uses the same fixed arguments 0 and 20 as refreshAudienceWithHot. A failure leaves the
        // shown list as it was.
        addSubscribe(io(roomApi().getAudience(gson.toJson(new AudienceListReq(roomId, 0, 20)))).subscribe(data -> {
            if (getView() != null) {
                getView().bindAudience(data);
            }
        }, t -> {
        }));
    }

    /** Every interval seconds the room's state (live, paused, over) and its audience with heat. */
    public void startHeartbeat(int intervalSeconds) {
        // Any running heartbeat is ended first, so calling this twice never leaves two pollers
        // running.
        stopPolling();
        // The first tick waits intervalSeconds, and the period is at least one second. For
        // example, 5 gives ticks at 5, 10 and 15 s, while 0 gives a tick at once and then one per
        // second. A failed state request becomes an empty stream, so one network error skips that
        // tick instead of ending the polling.
        heartbeat = Observable.interval(intervalSeconds, Math.max(intervalSeconds, 1), TimeUnit.SECONDS)
                .flatMap(tick -> roomApi().getState(gson.toJson(new RoomInfoReq(roomId))).onErrorResumeNext(Observable.empty()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    // Only a state that carries data updates the view. Only then is the audience
                    // reloaded with heat, so the list refreshes at the polling rate.
                    if (getView() != null && rsp != null && rsp.data != null) {
                        getView().handleRoomState(rsp.data);
                        refreshAudienceWithHot();
                    }
                }, t -> {
                });
        addSubscribe(heartbeat);
    }

    /**
     * Sends the same request as refreshAudience but binds the result through bindAudienceWithHot;
     * it runs on each successful heartbeat tick.
     */
    private void refreshAudienceWithHot() {
        addSubscribe(io(roomApi().getAudience(gson.toJson(new AudienceListReq(roomId, 0, 20)))).subscribe(data -> {
            if (getView() != null) {
                getView().bindAudienceWithHot(data);
            }
        }, t -> {
        }));
    }

    /**
     * Does nothing when no heartbeat is running, so it may be called before any start.
     */
    public void stopPolling() {
        if (heartbeat != null) {
            heartbeat.dispose();
            heartbeat = null;
        }
    }

    public void onPageSwitched(int position) {
        // position is not read: any page switch ends polling and stops whatever the shared
        // AudioPlayer is playing.
        stopPolling();
        AudioPlayer.getInstance().stop();
    }

    /** A new intent for the same page: the room is read again. */
    public void handleIntent(Intent intent) {
        // roomId stays 0 until loadRoomData, so an intent before any load sends no request. The
        // intent itself is not read.
        if (roomId != 0) {
            refreshRoomState();
        }
    }

    public void setFollowState(long uid, boolean follow) {
        // Success needs no view update. Only a failure is shown, with a different message for
        // follow and for unfollow.
        addSubscribe(io(followApi().follow(gson.toJson(new FollowRequest(uid, follow)))).subscribe(o -> {
        }, t -> {
            if (getView() != null) {
                getView().showMessage(follow ? "关注失败，请稍候重试～" : "取消关注失败", false);
            }
        }));
    }

    /**
     * Unlike the other requests, this returns the raw response subscribed on io but not moved to
     * the main thread. The caller therefore picks the observing thread and must handle empty data
     * itself.
     */
    public Observable<RealRsp<UserLeveResponse>> fetchUserLevel() {
        JsonObject o = new JsonObject();
        o.addProperty("room_id", roomId);
        return followApi().getUserLevel(o.toString()).subscribeOn(Schedulers.io());
    }

    /**
     * Reads the PK of the roomId argument, not the stored one; io() turns empty data into an
     * error.
     */
    public Observable<PkInfoRsp> fetchPkInfo(long roomId) {
        JsonObject o = new JsonObject();
        o.addProperty("room_id", roomId);
        return io(roomApi().getPkInfo(o.toString()));
    }

    /** The share link of the room: the given url with the room and show added. */
    public String buildShareUrl(String url) {
        // A null or empty url comes back as given, with no parameters added.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // The parameters are appended after any existing query: "x?a=1" with room 7 and show 9
        // gives "x?a=1&room_id=7&show_id=9".
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("room_id", String.valueOf(roomId))
                .appendQueryParameter("show_id", String.valueOf(showId))
                .build().toString();
    }

    /** Uploads a recorded voice comment; the view shows it as the user's own once accepted. */
    public void sendVoiceComment(boolean paid, String path, float duration, int count, String quality) {
        // When the path is null or the file does not exist, the send ends at once. The recorder is
        // still reset so the UI leaves its recording state.
        File file = path == null ? null : new File(path);
        if (file == null || !file.exists()) {
            if (getView() != null) {
                getView().resetRecordState();
            }
            return;
        }
        // The upload metadata sends paid as 1 or 0, and duration, count and quality as given.
        JsonObject o = new JsonObject();
        o.addProperty("room_id", roomId);
        o.addProperty("show_id", showId);
        o.addProperty("duration", duration);
        o.addProperty("count", count);
        o.addProperty("quality", quality);
        o.addProperty("paid", paid ? 1 : 0);
        // NetworkManager2 turns the endpoint path into a full URL, because FileUploader is not
        // called through Speedy.
        String url = NetworkManager2.getInstance().resolveUrl("api/live/danmu/audio/");
        // The anonymous TypeToken subclass keeps the full generic type RealRsp<DanmuAudioResponse>
        // for Gson.
        final Type type = new TypeToken<RealRsp<DanmuAudioResponse>>() {
        }.getType();
        FileUploader.upload(file, url, "live_voice", o.toString(), new FileUploader.UploadCallback() {
            @Override
            public void onResponse(Call<ResponseBody> call, String bodyJson) {
                RealRsp<DanmuAudioResponse> rsp;
                // Unparsable JSON is treated like a missing answer and ends in the failure
                // message.
                try {
                    rsp = gson.fromJson(bodyJson, type);
                } catch (Exception e) {
                    rsp = null;
                }
                final RealRsp<DanmuAudioResponse> result = rsp;
                // View work is posted to the main thread, and the recorder is reset on every
                // outcome, success or not.
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    if (getView() == null) {
                        return;
                    }
                    getView().resetRecordState();
                    if (result != null && result.data != null) {
                        getView().appendAudioDanmu(result, quality);
                        // Only a paid comment asks the view to refreshCharge.
                        if (paid) {
                            getView().refreshCharge();
                        }
                    } else {
                        getView().showMessage("发送失败，请稍候重试～", false);
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    if (getView() != null) {
                        getView().resetRecordState();
                        getView().showMessage("发送失败，请稍候重试～", false);
                    }
                });
            }
        });
    }

    /** A paid voice of the room: it plays with the stream paused. */
    public void handleVoiceMessage(PlainData data) {
        // A message without a voice is ignored.
        if (data == null || data.getVoice() == null) {
            return;
        }
        playVoice(data.getVoice().getUrl(), data.getVoice().getMd5());
    }

    /** A voice gift's voice plays like a paid voice. */
    public void sendVoiceGift(VoiceGiftBean gift) {
        if (gift == null || gift.getVoice() == null) {
            return;
        }
        playVoice(gift.getVoice().getUrl(), gift.getVoice().getMd5());
    }

    private void playVoice(String url, String md5) {
        // A voice that is already playing wins: the new one is dropped, not queued, and the stream
        // audio is left as it is.
        if (AudioPlayer.getInstance().isPlaying()) {
            return;
        }
        // The stream audio is turned off before play. Completion, stop and error each turn it back
        // on through resumeStream.
        AudioController.getInstance().setEnabled(false);
        AudioPlayer.getInstance().play(url, md5, new AudioPlayCallback2() {
            @Override
            public void onComplete() {
                resumeStream();
            }

            @Override
            public void onStop() {
                resumeStream();
            }

            @Override
            public boolean onError() {
                resumeStream();
                return true;
            }
        });
    }

    private void resumeStream() {
        // Enabling the controller is followed by startPlay so that the stream audio plays again.
        AudioController.getInstance().setEnabled(true);
        AudioController.getInstance().startPlay();
    }

    @Override
    public void detachView() {
        // The heartbeat is disposed before the base class detaches the view.
        stopPolling();
        super.detachView();
    }
}
