/*
 * Compresses a byte array with java.util.zip.Deflater, which writes the zlib format by default.
 * Output is collected in 8192-byte chunks, and the total compressed length is recorded in a shared
 * static counter.
 */
package com.selnofen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

public final class DeflateUtil {
    public static int compressedSize = 0;

    /**
     * 压缩
     *
     * @param buff 原始数据
     * @return 压缩后的数据
     */
    public static byte[] deflate(byte[] buff) throws IOException {
        byte[] compressed = null;
        // Null or empty input returns null rather than an empty array, and leaves compressedSize
        // unchanged.
        if (buff != null && buff.length > 0) {
            Deflater df = new Deflater();
            df.setInput(buff);
            df.finish();
            byte[] b = new byte[8192];
            int len = 0;
            // The counter is reset on each call, so after a single call it equals the length of
            // the returned array.
            compressedSize = 0;
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                // finish() was called before this loop, so it runs until all input is flushed;
                // each deflate call fills at most 8192 bytes.
                while (!df.finished()) {
                    len = df.deflate(b);
                    compressedSize += len;
                    baos.write(b, 0, len);
                }
                df.end();
            } finally {
                if (baos != null)
                    baos.close();
            }
            compressed = baos.toByteArray();
        }

        return compressed;
    }
}
