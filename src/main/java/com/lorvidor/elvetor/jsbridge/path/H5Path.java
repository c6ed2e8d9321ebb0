package com.lorvidor.elvetor.jsbridge.path;

public class H5Path {
    private static Object instance;

    public static final int ROOT_DIR = 0; // GEN

    public static Object getInstance() {
        return instance;
    }

    public interface LoadCallback {
        void onLoaded(boolean result);
    }
}
