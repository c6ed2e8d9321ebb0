package com.lorvidor.elvetor.util;

public class VideoMerger {
    public static void merge(Object arg0, String arg1, com.lorvidor.elvetor.util.VideoMerger.MergeListener arg2) {
    }

    public static class MergeListener {
    }
}
