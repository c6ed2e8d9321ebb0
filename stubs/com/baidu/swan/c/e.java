// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.c;

import java.security.MessageDigest;

/** Digest helpers. */
public final class e {
    private e() {
    }

    /** The MD5 of the bytes in hex, upper- or lower-case. */
    public static String toMd5(byte[] bytes, boolean upperCase) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format(upperCase ? "%02X" : "%02x", x));
            }
            return sb.toString();
        } catch (Exception ex) {
            return "";
        }
    }
}
