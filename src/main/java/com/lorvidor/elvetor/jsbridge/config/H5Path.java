package com.lorvidor.elvetor.jsbridge.config;

public class H5Path {
    private static H5Path sInstance;

    public static synchronized H5Path getInstance() {
        if (sInstance == null) {
            sInstance = new H5Path();
        }
        return sInstance;
    }

    public Object buildUrl(String arg0, String arg1, String arg2, UrlCallback arg3) {
        return null; // GEN
    }

    public interface UrlCallback {
        void onCallback(boolean deleted);
    }
}
