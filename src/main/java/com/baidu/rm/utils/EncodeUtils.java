package com.baidu.rm.utils;

/**
 * Base64 of a log record's extra fields; see DataEncoder.
 */
public class EncodeUtils {

    public static byte[] encode(byte[] data) {
        return DataEncoder.encode(data);
    }
}
