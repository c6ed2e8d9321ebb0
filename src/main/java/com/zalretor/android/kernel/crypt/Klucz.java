package com.zalretor.android.kernel.crypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Turns a value into the short key sent with it: its MD5 as a hex string.
 */
public final class Klucz {
    public String klucz(String value) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
