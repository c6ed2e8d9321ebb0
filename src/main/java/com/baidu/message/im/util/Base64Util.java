package com.baidu.message.im.util;

import android.util.Base64;

/**
 * Base64 of the IM service's transcoded audio files.
 */
public class Base64Util {
    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
