package com.zalretor.voice.overlord.puller;

import com.zalretor.voice.overlord.model.ListenMsg;

/** Hears what the hotline poller learns from the server about calls to this user. */
public interface CallPullerListener {
    void onIncomingCall(ListenMsg msg);

    void onCallEnded(String lineId, String endMode);

    void onCallMissed(ListenMsg msg, String pullId);

    void onCallRejected(ListenMsg msg, String pullId, String tips);

    void onPollerError();

    void onPollerStopped();
}
