package com.zalretor.voice.overlord.ui.call;

/** One stage of the call screen; enter() sets the screen up for it. */
abstract class CallState {
    protected final CallActivity activity;

    CallState(CallActivity activity) {
        this.activity = activity;
    }

    abstract void enter();
}
