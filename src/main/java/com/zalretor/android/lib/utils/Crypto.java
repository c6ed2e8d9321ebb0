package com.zalretor.android.lib.utils;

public class Crypto {
    public static String encrypt(String arg0, String arg1, String arg2) {
        return null;
    }
}
