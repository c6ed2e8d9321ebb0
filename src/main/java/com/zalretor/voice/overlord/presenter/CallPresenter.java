/*
 * Presenter for the call screen that holds the current LineData and whether the voice channel was
 * joined. Every server call goes through data(), which subscribes on the io scheduler and delivers
 * on the main thread. It also turns a missing response or payload into an error, so success
 * handlers always receive non-null data. Dial and accept store the line, then joinChannel
 * initialises the engine and joins. Hangup and destroy leave the channel only if it was joined,
 * and each subscription is registered with addDisposable.
 */
package com.zalretor.voice.overlord.presenter;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.voice.overlord.api.LineApi;
import com.zalretor.voice.overlord.api.VoiceSDK;
import com.zalretor.voice.overlord.model.Callee;
import com.zalretor.voice.overlord.model.LineData;
import com.zalretor.voice.overlord.model.ListenMsg;
import com.zalretor.voice.overlord.model.VoiceScene;
import com.zalretor.voice.overlord.sdk.LiveEngineController;
import com.zalretor.voice.overlord.view.CallViewImpl;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The call screen's logic: dial, accept, reject and hang up through the hotline server, then
 * join or leave the line's voice channel (LiveEngineController); mute, speaker and volume act
 * on the phone's call audio.
 */
public class CallPresenter extends BasePresenter<CallViewImpl> {
    /**
     * One engine per presenter; the same instance joins the channel, mutes it and later hangs it
     * up.
     */
    private final LiveEngineController engine = new LiveEngineController();
    private LineData line;
    /**
     * Set only after the engine reports a successful join; leaveChannel checks it so that a
     * channel never joined is not hung up.
     */
    private boolean connected;

    private LineApi api() {
        return Speedy.get().appendObservalApi(LineApi.class);
    }

    /**
     * Example: a RealRsp with null data and msg "busy" fails with IllegalStateException("busy"),
     * and the caller's error handler then reads "busy" from t.getMessage().
     */
    private static <T> Observable<T> data(Observable<RealRsp<T>> call) {
        return call.map(rsp -> {
            if (rsp == null || rsp.data == null) {
                throw new IllegalStateException(rsp == null ? "no response" : String.valueOf(rsp.msg));
            }
            return rsp.data;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds a one-key JSON object and turns a null value into "", so the key is always sent. For
     * example, json("line_id", null) gives {"line_id":""}.
     */
    private static String json(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value == null ? "" : value);
        return o.toString();
    }

    public void start() {
        if (getView() != null) {
            getView().startCall();
        }
    }

    /** Dials the line (extra) or the callee; a line with an acceptor connects at once. */
    public void dial(String extra, Callee callee) {
        // A null extra becomes an empty line_id and a null callee becomes acceptor_uid 0, so both
        // keys are always present.
        JsonObject o = new JsonObject();
        o.addProperty("line_id", extra == null ? "" : extra);
        o.addProperty("acceptor_uid", callee == null ? 0 : callee.getUid());
        addDisposable(data(api().dial(o.toString())).subscribe(lineData -> {
            line = lineData;
            // With an acceptor assigned, the caller joins at once using the caller's token and uid
            // from the answer. Without one, the view shows waiting and no channel is joined here.
            if (lineData.getAcceptor() != null) {
                getView().onLineAssigned(lineData);
                joinChannel(lineData.getChannel_name(),
                        lineData.getCaller() == null ? "" : lineData.getCaller().getAgora_token(),
                        lineData.getCaller() == null ? "" : lineData.getCaller().getAgora_uid());
            } else {
                getView().onCallWaiting();
            }
        }, t -> {
            if (getView() != null) {
                getView().onDialFailed(t.getMessage());
            }
        }));
    }

    public void accept(ListenMsg msg) {
        // With no message, nothing is sent and the view is not told.
        if (msg == null) {
            return;
        }
        addDisposable(data(api().accept(json("line_id", msg.getLine_id()))).subscribe(lineData -> {
            line = lineData;
            getView().onAcceptReady();
            // The channel name comes from the server's LineData, but the token and uid come from
            // the incoming message's acceptor, which is the answering side.
            joinChannel(lineData.getChannel_name(),
                    msg.getAcceptor() == null ? "" : msg.getAcceptor().getAgora_token(),
                    msg.getAcceptor() == null ? "" : msg.getAcceptor().getAgora_uid());
        }, t -> {
            if (getView() != null) {
                getView().onAcceptFailed(t.getMessage(), true);
            }
        }));
    }

    private void joinChannel(String channel, String token, String uid) {
        // Init must succeed before dial. A false init skips joining and passes on false, so the
        // view gets onNetworkError. An empty uid is sent as "0".
        addDisposable(engine.init(VoiceSDK.AGORA, VoiceScene.VOICE_CALL, "hotline")
                .flatMap(ok -> ok ? engine.dial(channel, token, TextUtils.isEmpty(uid) ? "0" : uid) : Observable.just(false))
                .subscribe(ok -> {
                    if (getView() == null) {
                        return;
                    }
                    if (ok) {
                        // This is the only place connected becomes true.
                        connected = true;
                        getView().onCallConnected();
                    } else {
                        getView().onNetworkError();
                    }
                }, t -> {
                    if (getView() != null) {
                        getView().onNetworkError();
                    }
                }));
    }

    public void reject(String lineId) {
        // Fire and forget: the result and any error are dropped, and the stored line is left
        // untouched.
        addDisposable(data(api().reject(json("line_id", lineId))).subscribe(o -> {
        }, t -> {
        }));
    }

    public void hangup(String reason) {
        // Without a stored line, the request still goes out with an empty line_id.
        final String lineId = line == null ? "" : line.getLine_id();
        JsonObject o = new JsonObject();
        o.addProperty("line_id", lineId);
        o.addProperty("reason", reason == null ? "" : reason);
        addDisposable(data(api().hangup(o.toString())).subscribe(lineData -> {
            // Leaves the channel only after the server confirms. On failure the view gets
            // onHangupFailed and the channel stays joined.
            leaveChannel();
            if (getView() != null) {
                getView().onCallEnded("local", reason);
            }
        }, t -> {
            if (getView() != null) {
                getView().onHangupFailed();
            }
        }));
    }

    private void leaveChannel() {
        // Hangs up only a joined channel of a known line. connected is cleared either way, so a
        // second call does nothing.
        if (line != null && connected) {
            addDisposable(engine.hangup(line.getChannel_name()).subscribe(ok -> {
            }, t -> {
            }));
        }
        connected = false;
    }

    public void reportFailure(String reason, boolean isDial) {
        JsonObject o = new JsonObject();
        o.addProperty("reason", reason == null ? "" : reason);
        // Tells the server which side failed: caller when dialling, callee otherwise.
        o.addProperty("role", isDial ? "caller" : "callee");
        addDisposable(data(api().reportFailure(o.toString())).subscribe(x -> {
        }, t -> {
        }));
    }

    private AudioManager audio() {
        CallViewImpl view = getView();
        // Returns null when there is no view or no activity; callers then skip the system audio
        // change.
        return view == null || view.getActivity() == null ? null
                : (AudioManager) view.getActivity().getSystemService(Context.AUDIO_SERVICE);
    }

    public void setMute(boolean muted) {
        AudioManager am = audio();
        if (am != null) {
            am.setMicrophoneMute(muted);
        }
        // Also silences the engine, even when no AudioManager was found, so the channel's mute
        // does not depend on the view.
        addDisposable(engine.switchSilent(muted).subscribe(ok -> {
        }, t -> {
        }));
    }

    public void setSpeaker(boolean on) {
        AudioManager am = audio();
        if (am != null) {
            am.setSpeakerphoneOn(on);
        }
    }

    /**
     * These four methods only log statistics events and change no audio state.
     */
    public void onMuted() {
        EventLogger.getInstance().logEvent("call_mute_on");
    }

    public void onUnmuted() {
        EventLogger.getInstance().logEvent("call_mute_off");
    }

    public void onSpeakerOn() {
        EventLogger.getInstance().logEvent("call_speaker_on");
    }

    public void onSpeakerOff() {
        EventLogger.getInstance().logEvent("call_speaker_off");
    }

    public void volumeUp() {
        adjust(AudioManager.ADJUST_RAISE);
    }

    public void volumeDown() {
        adjust(AudioManager.ADJUST_LOWER);
    }

    private void adjust(int direction) {
        AudioManager am = audio();
        if (am != null) {
            // Flags 0 changes the call volume without showing the system volume UI.
            am.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, direction, 0);
        }
    }

    /** Opens a route built by CallRouteHelper (path plus query parameters), for the current line. */
    public void openRoute(String route) {
        if (TextUtils.isEmpty(route)) {
            return;
        }
        // Example: "/call/report?from=hotline" opens path /call/report with the string extra
        // from=hotline.
        Uri uri = Uri.parse(route);
        Postcard card = ARouter.getInstance().build(uri.getPath());
        for (String key : uri.getQueryParameterNames()) {
            card.withString(key, uri.getQueryParameter(key));
        }
        // Added after the query parameters, so it replaces any line_id the route carried.
        if (line != null) {
            card.withString("line_id", line.getLine_id());
        }
        card.navigation();
    }

    public void destroy() {
        // Leaves the channel while the stored line is still known, and only then detaches the
        // view.
        leaveChannel();
        detachView();
    }
}
