package com.lorvidor.elvetor.commonlib;

public class AppConfig {
    public static Object getString(String arg0, String arg1) {
        return null;
    }
}
