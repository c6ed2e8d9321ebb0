package com.zalretor.voice.overlord.service;

import com.zalretor.voice.overlord.model.ListenMsg;

/**
 * The call service's record of the incoming call being handled: set while it rings, cleared when
 * it is over or when the poller stops.
 */
public class CallDispatcher {
    private final CallService service;
    private ListenMsg currentCall;

    public CallDispatcher(CallService service) {
        this.service = service;
    }

    public synchronized void start() {
        currentCall = null;
    }

    public synchronized void stop() {
        currentCall = null;
    }

    public synchronized void setCurrentCall(ListenMsg call) {
        currentCall = call;
    }

    public synchronized ListenMsg getCurrentCall() {
        return currentCall;
    }
}
