// Stand-in for the maker's util library (com.baidu.searchbox.util.algorithm), which is not served:
// gzip of a byte array, done with java.util.zip.
package com.baidu.searchbox.util.algorithm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * gZip compresses; null when it cannot.
 */
public class GZIP {

    public static byte[] gZip(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gz = new GZIPOutputStream(bos);
            gz.write(data);
            gz.close();
            return bos.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
