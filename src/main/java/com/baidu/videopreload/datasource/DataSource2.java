package com.baidu.videopreload.datasource;

import java.io.Closeable;
import java.io.IOException;

/**
 * 数据源接口
 */
public interface DataSource2 extends Closeable {

    /**
     * Reads up to {@code buffer.length} bytes from this source at {@code position} and returns
     * the number of bytes that were read.
     *
     * @param position the starting position of {@code buffer}.
     * @param buffer the target buffer of data.
     * @return the number of bytes read or -1 if end of stream is reached.
     * @throws IOException if an error occurs reading from this source.
     */
    int readAt(long position, byte[] buffer) throws IOException;

    /**
     * Returns the length of the source.
     */
    long length() throws IOException;

    /**
     * Appends {@code length} bytes to file.
     *
     * @param buffer the target buffer of data.
     * @param length the written length.
     * @param available the total length; nothing is appended once the source has reached it.
     */
    void append(byte[] buffer, int length, long available) throws IOException;

    /**
     * Returns whether the source already holds at least {@code total} bytes.
     */
    boolean hasLength(long total);
}
