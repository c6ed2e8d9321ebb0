package com.lorvidor.elvetor.uikit.display;

public class PreloadSizeCalculator {
    public static int calcWidth(Object arg0, int arg1, int arg2, int arg3) {
        return 0;
    }

    public static int calcHeight(Object arg0, int arg1, int arg2, int arg3) {
        return 0;
    }
}
