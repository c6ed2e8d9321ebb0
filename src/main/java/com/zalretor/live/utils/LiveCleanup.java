package com.zalretor.live.utils;

import android.content.Context;

/**
 * Forgets the state of the last room, before a stream starts and when it is over.
 */
public final class LiveCleanup {
    private LiveCleanup() {
    }

    public static void clean(Context context) {
        release();
    }

    public static void release() {
        StateHolder.getInstance().reset();
        LiveRoomState.roomId = 0;
        LiveRoomState.showId = 0;
        LiveRoomState.anchorUid = 0;
    }
}
