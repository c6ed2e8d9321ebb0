package com.lorvidor.elvetor.placelib.utils;

public class AdLogger {
    public static void log(String arg0) {
    }
}
