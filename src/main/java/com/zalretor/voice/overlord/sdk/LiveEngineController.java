package com.zalretor.voice.overlord.sdk;

import android.text.TextUtils;

import com.zalretor.voice.overlord.api.VoiceSDK;
import com.zalretor.voice.overlord.model.VoiceScene;

import io.reactivex.Observable;

/**
 * Drives the voice engine for the React Native voice room: init, dial into a channel, mute the
 * speaker (listener) or the microphone (silent), hang up. It keeps the engine's state; the
 * voice SDK itself (a device and RTC service) is not on this machine, so no audio flows.
 */
public class LiveEngineController {
    private VoiceSDK sdk;
    private VoiceScene scene;
    private String appId;
    private String channel;
    private String uid;
    private OverlordState.STATE state = OverlordState.STATE.DISCONNECTED;
    private boolean speakerMuted;
    private boolean micMuted;

    public Observable<Boolean> init(VoiceSDK sdk, VoiceScene scene, String appId) {
        return Observable.fromCallable(() -> {
            if (sdk == null || TextUtils.isEmpty(appId)) {
                return false;
            }
            this.sdk = sdk;
            this.scene = scene;
            this.appId = appId;
            return true;
        });
    }

    public Observable<Boolean> dial(String channelName, String token, String uid) {
        return Observable.fromCallable(() -> {
            if (appId == null || TextUtils.isEmpty(channelName) || TextUtils.isEmpty(uid)) {
                return false;
            }
            state = OverlordState.STATE.CONNECTING;
            this.channel = channelName;
            this.uid = uid;
            state = OverlordState.STATE.CONNECTED;
            return true;
        });
    }

    /** isStart true mutes what the others say, false lets it through again. */
    public Observable<Boolean> switchListener(boolean isStart) {
        return Observable.fromCallable(() -> {
            if (state != OverlordState.STATE.CONNECTED) {
                return false;
            }
            speakerMuted = isStart;
            return true;
        });
    }

    /** isStart true mutes the microphone, false opens it again. */
    public Observable<Boolean> switchSilent(boolean isStart) {
        return Observable.fromCallable(() -> {
            if (state != OverlordState.STATE.CONNECTED) {
                return false;
            }
            micMuted = isStart;
            return true;
        });
    }

    public Observable<Boolean> hangup(String channelName) {
        return Observable.fromCallable(() -> {
            if (channel == null || (channelName != null && !channelName.equals(channel))) {
                return false;
            }
            state = OverlordState.STATE.DISCONNECTING;
            channel = null;
            uid = null;
            speakerMuted = false;
            micMuted = false;
            state = OverlordState.STATE.DISCONNECTED;
            return true;
        });
    }

    /** The page that showed the room is gone: the call itself goes on. */
    public void detachView() {
    }

    public OverlordState.STATE getState() {
        return state;
    }

    public boolean isSpeakerMuted() {
        return speakerMuted;
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    public VoiceScene getScene() {
        return scene;
    }
}
