package com.lorvidor.elvetor.placelib.tracker;

public class AdLogger {
    public static void log(String arg0) {
    }
}
