package com.lorvidor.elvetor.jsbridge.h5;

public class H5Path {
    private static H5Path sInstance;

    public static Object basePath; // GEN

    public static final String ROOT_DIR = "root_dir"; // GEN

    public static synchronized H5Path getInstance() {
        if (sInstance == null) {
            sInstance = new H5Path();
        }
        return sInstance;
    }

    public void release() {
        // GEN
    }
}
