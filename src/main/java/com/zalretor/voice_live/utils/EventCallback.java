package com.zalretor.voice_live.utils;

/** Told when the voice room event it was registered for (RoomManager.register) happens. */
public interface EventCallback {
    void onEvent();
}
