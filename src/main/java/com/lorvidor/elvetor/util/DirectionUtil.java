package com.lorvidor.elvetor.util;

public class DirectionUtil {
    public static boolean isUp(String arg0) {
        return false; // GEN
    }

    public static boolean isDown(String arg0) {
        return false; // GEN
    }

    public static boolean isRight(String arg0) {
        return false; // GEN
    }

    public static boolean isLeft(String arg0) {
        return false; // GEN
    }
}
