package com.lorvidor.elvetor.param.interactutil;

public class InteractIndexUtil {
    private static InteractIndexUtil sInstance;

    public static synchronized InteractIndexUtil getInstance() {
        if (sInstance == null) {
            sInstance = new InteractIndexUtil();
        }
        return sInstance;
    }

    public Integer getIndex(int arg0) {
        return null;
    }

    public void put(int arg0, int arg1) {
    }
}
