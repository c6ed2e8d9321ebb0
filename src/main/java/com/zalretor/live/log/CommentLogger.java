package com.zalretor.live.log;

/**
 * Events of the room's comments.
 */
public final class CommentLogger {
    private CommentLogger() {
    }

    public static void log(Object... values) {
        LiveLogger.track("stream_comment", values);
    }
}
