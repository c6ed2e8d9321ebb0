package com.lorvidor.elvetor.commonlib;

public class AesCipher {
    public static String encrypt(String arg0, String arg1, String arg2) {
        return null; // GEN
    }
}
