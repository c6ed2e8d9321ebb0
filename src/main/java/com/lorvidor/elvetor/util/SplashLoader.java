package com.lorvidor.elvetor.util;

public class SplashLoader {
    public static Object fetch() {
        return null; // GEN
    }
}
