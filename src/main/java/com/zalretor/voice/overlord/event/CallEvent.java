package com.zalretor.voice.overlord.event;

import com.zalretor.voice.overlord.model.ListenMsg;

/** Posted on the EventBus when an incoming hotline call is over (ended, refused or missed). */
public class CallEvent {
    private final ListenMsg msg;

    public CallEvent(ListenMsg msg) {
        this.msg = msg;
    }

    /** The call's last message, or null when it simply ended. */
    public ListenMsg getMsg() {
        return msg;
    }
}
