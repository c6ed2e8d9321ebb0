package com.lorvidor.elvetor.util;

public class VideoMergeUtils {
    public static void merge(Object arg0, String arg1, MergeCallback arg2) {
    }

    public interface MergeCallback {
        default void onSuccess() {
        }

        default void onFailure(Exception e) {
        }
    }
}
