package com.lorvidor.elvetor.commonlib;

public class AppInfo {
    private static Object context;

    public static Object getContext() {
        return context;
    }
}
