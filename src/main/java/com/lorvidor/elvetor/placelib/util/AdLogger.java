package com.lorvidor.elvetor.placelib.util;

public class AdLogger {
    public static void log(String arg0) {
    }
}
