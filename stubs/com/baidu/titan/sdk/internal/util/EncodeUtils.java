// Stand-in for the Titan hotfix SDK's EncodeUtils (the maker's SDK, which no registry serves).
// Only the members that the code calls: SHA-256 through the JDK, and lower-case hex.
package com.baidu.titan.sdk.internal.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncodeUtils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String bytesToHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xF];
            out[i * 2 + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(out);
    }
}
