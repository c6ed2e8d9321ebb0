package com.lorvidor.elvetor.uikit.util;

public class VideoSizeUtil {
    public static int getDisplayWidth(int arg0, int arg1, int arg2, int arg3) {
        return 0;
    }

    public static int getDisplayHeight(int arg0, int arg1, int arg2, int arg3) {
        return 0;
    }
}
