/*
 * Static pass-throughs to Android's Base64 on byte arrays: NO_WRAP for encoding, DEFAULT flags for
 * decoding.
 */
package com.baidu.util;

import android.util.Base64;

/**
 * Base64 of bytes, without line breaks.
 */
public class Base64Encoder {

    public static byte[] b64Encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] b64Decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
