package com.baidu.rm.utils;

import android.util.Base64;

/**
 * Base64 of a log record's extra fields (the "atd" field).
 */
public class DataEncoder {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
