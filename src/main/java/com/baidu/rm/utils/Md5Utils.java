/*
 * Hashes text or bytes with java.security.MessageDigest and renders the digest as lower-case hex.
 * Text is encoded as UTF-8, and null text is hashed as zero bytes. Any failure gives an empty
 * string.
 */
package com.baidu.rm.utils;

import java.security.MessageDigest;

/**
 * MD5 of text, as 32 lower-case hex digits.
 */
public class Md5Utils {

    public static String MD5(String text) {
        return md5(text == null ? new byte[0] : text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static String md5(byte[] data) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            return "";
        }
    }

    /** The digest of text by the named algorithm ("MD5", ...), as lower-case hex digits. */
    public static String getMd5(String text, String algorithm) {
        try {
            byte[] data = text == null ? new byte[0] : text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            // An algorithm name MessageDigest does not know throws NoSuchAlgorithmException, which
            // the catch turns into "".
            return toHex(MessageDigest.getInstance(algorithm).digest(data));
        } catch (Exception e) {
            return "";
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Example: byte 0xAB is -85. (-85 >> 4) & 0xf is 10 and -85 & 0xf is 11, giving "ab".
            // The masks undo sign extension, and forDigit gives lower-case letters.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
