package com.lorvidor.elvetor.util;

public class VideoTrackUtil {
    public static void track(String arg0, long arg1, int arg2) {
    }
}
