package com.lorvidor.elvetor.commonlib;

public class CryptoUtil {
    public static String decrypt(String arg0, String arg1, String arg2) {
        return null;
    }
}
