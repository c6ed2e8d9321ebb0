package com.lorvidor.elvetor.uhrn.util;

public class Logger2 {
    public static void debug(String arg0) {
    }

    public static void log(String arg0) {
    }

    public static void info(String arg0) {
    }
}
