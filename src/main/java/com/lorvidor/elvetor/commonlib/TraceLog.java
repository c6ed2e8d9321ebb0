package com.lorvidor.elvetor.commonlib;

public class TraceLog {
    public static void d(String arg0, String arg1) {
    }

    public static void d(String arg0) {
    }
}
