package com.zalretor.live.utils;

/**
 * The room the viewer is in now.
 */
public final class LiveRoomState {
    public static long roomId;
    public static long showId;
    public static long anchorUid;

    private LiveRoomState() {
    }
}
