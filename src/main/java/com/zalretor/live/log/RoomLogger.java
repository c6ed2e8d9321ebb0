package com.zalretor.live.log;

/**
 * Events of the live hall's room list.
 */
public final class RoomLogger {
    private RoomLogger() {
    }

    /** A room card was tapped. */
    public static void logClick(Object roomId, Object anchorUid, Object showId) {
        LiveLogger.track("stream_room_click", roomId, anchorUid, showId);
    }
}
