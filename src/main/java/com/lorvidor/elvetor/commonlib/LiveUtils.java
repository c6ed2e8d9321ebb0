package com.lorvidor.elvetor.commonlib;

public class LiveUtils {
    /** Whether the author is live now: the video's is_alived flag is 1. */
    public static boolean isLive(int isAlived, String authorId) {
        return isAlived == 1;
    }
}
