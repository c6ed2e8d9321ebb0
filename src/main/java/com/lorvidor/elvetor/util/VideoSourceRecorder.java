package com.lorvidor.elvetor.util;

public class VideoSourceRecorder {
    public static void record(String arg0, long arg1, int arg2) {
    }
}
