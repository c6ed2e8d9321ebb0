package com.lorvidor.elvetor.util;

public class AesUtil {
    public static String decrypt(String arg0, String arg1, String arg2) {
        return null; // GEN
    }

    public static Object encrypt(String arg0, String arg1, String arg2) {
        return null; // GEN
    }
}
