package com.lorvidor.dfn.sdk.util;

public class AdLog {
    public static void i(String arg0) {
    }

    public static void d(String arg0) {
    }

    public static void log(String arg0) {
    }
}
