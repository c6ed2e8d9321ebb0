package com.lorvidor.elvetor.util;

public class DirectionUtil {
    public static boolean isUp(String arg0) {
        return false;
    }

    public static boolean isDown(String arg0) {
        return false;
    }

    public static boolean isRight(String arg0) {
        return false;
    }

    public static boolean isLeft(String arg0) {
        return false;
    }
}
