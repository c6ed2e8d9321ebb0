package com.lorvidor.elvetor.commonlib;

import android.content.Context;

public class LiveUtils {
    public static void release(Context arg0) {
    }

    /** Whether the author is live now: the video's is_alived flag is 1. */
    public static boolean isLive(int isAlived, String authorId) {
        return isAlived == 1;
    }
}
