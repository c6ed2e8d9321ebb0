package com.baidu.rm.utils;

import android.util.Base64;

/**
 * Base64 text to bytes (the link that a share code carries).
 */
public class CodecUtils {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
