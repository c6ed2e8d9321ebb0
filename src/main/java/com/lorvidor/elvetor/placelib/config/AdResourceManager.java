package com.lorvidor.elvetor.placelib.config;

public class AdResourceManager {
    public static void release(int arg0) {
    }
}
