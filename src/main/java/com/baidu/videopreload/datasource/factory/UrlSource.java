package com.baidu.videopreload.datasource.factory;

import com.baidu.videopreload.response.HttpException2;

import java.io.IOException;

/** A video at its url, read from a position on. */
public interface UrlSource {

    String getUrl();

    /** Opens the source at the offset; false when there is nothing to read there. */
    boolean open(long offset) throws HttpException2, IOException;

    /** Opens the source at the offset, reading at most up to the limit (-1: to the end). */
    boolean open(long offset, long limit) throws HttpException2, IOException;

    /** Reads into the buffer; -1 at the end. */
    int read(byte[] buffer) throws IOException;

    /** The whole length of the video, or -1 while it is not known. */
    long getLength();

    String getContentType();

    void close() throws IOException;
}
