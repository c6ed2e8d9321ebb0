package com.lorvidor.elvetor.base;

public interface ComponentProvider {
    public static VideoPlayer get(Class<VideoPlayer> arg0) {
        return null; // GEN
    }

    public static Object get(Class<CrossBusiness> arg0) {
        return null; // GEN
    }
}
