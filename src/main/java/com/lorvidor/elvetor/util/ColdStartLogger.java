package com.lorvidor.elvetor.util;

public class ColdStartLogger {
    private static Object instance;

    public static Object getInstance() {
        return instance;
    }
}
