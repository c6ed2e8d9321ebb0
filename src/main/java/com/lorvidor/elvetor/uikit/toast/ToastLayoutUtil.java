package com.lorvidor.elvetor.uikit.toast;

public class ToastLayoutUtil {
    public static Object computeX(Object arg0) {
        return null; // GEN
    }

    public static Object computeY(Object arg0) {
        return null; // GEN
    }

    public static int getWidth(Object arg0) {
        return 0; // GEN
    }

    public static int getHeight(Object arg0) {
        return 0; // GEN
    }
}
