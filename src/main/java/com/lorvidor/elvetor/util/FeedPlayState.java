/*
 * Holds a process-wide playing flag that setPlaying overwrites on each call.
 */
package com.lorvidor.elvetor.util;

public class FeedPlayState {
    private static boolean playing;

    public static void setPlaying(boolean playing) {
        FeedPlayState.playing = playing;
    }
}
