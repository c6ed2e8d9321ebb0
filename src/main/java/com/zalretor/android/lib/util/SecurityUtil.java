/*
 * Renders the MD5 digest of the input's default-charset bytes as a string, falling back to the raw
 * input bytes if MD5 is unavailable.
 */
package com.zalretor.android.lib.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtil {
    public static String getMD5(String input) {

        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(input.getBytes());
            return getString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return getString(input.getBytes());

    }

    /**
     * Appends each signed byte in decimal with no separators, so bytes -1 and 16 give -116; the
     * output is not hex and its length varies.
     */
    private static String getString(byte[] sDight) {
        StringBuffer hash = new StringBuffer();
        for (int i = 0; i < sDight.length; i++) {
            hash.append(sDight[i]);
        }
        return hash.toString();
    }


}
