package com.lorvidor.elvetor.commonlib;

import com.lorvidor.elvetor.util.AesUtil;

/** The requests' AES (see AesUtil): key, initial vector, plain text in; Base64 cipher text out. */
public class AesCipher {
    public static String encrypt(String key, String iv, String plain) {
        return AesUtil.encrypt(key, iv, plain);
    }
}
