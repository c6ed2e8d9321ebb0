package com.zalretor.android.logging;

public class AppLogger {
    public static void log(String arg0) {
    }
}
