package com.zalretor.live.log;

/**
 * Events around leaving and entering rooms: recommendations shown, cards seen, load errors.
 */
public final class LeaveLogger {
    private LeaveLogger() {
    }

    /** A recommended room was shown; position 1 or 2 on the leave page. */
    public static void logRecommendShow(Object roomId, Object showId, Object anchorUid, int position) {
        LiveLogger.track("stream_recommend_show", roomId, showId, anchorUid, position);
    }

    /** A room card came into view in the hall. */
    public static void logRoomImpression(int position, Object preview, int hasTag, Object roomId, Object showId,
            Object anchorUid, Object impressionId) {
        LiveLogger.track("stream_room_impression", position, preview, hasTag, roomId, showId, anchorUid, impressionId);
    }

    public static void reportError(Object roomId, String message) {
        LiveLogger.track("stream_room_error", roomId, message);
    }
}
