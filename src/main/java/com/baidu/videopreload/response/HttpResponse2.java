package com.baidu.videopreload.response;

import com.baidu.videopreload.server.Protocol2;
import com.baidu.videopreload.server.RequestHeaders;

import java.io.IOException;

/** The answer to one request of the local proxy: status and headers, then the body bytes. */
public interface HttpResponse2 {

    HttpStatus getStatus();

    void setStatus(HttpStatus status);

    RequestHeaders getHeaders();

    Protocol2 getProtocol();

    void addHeader(String key, String value);

    /** A header that replaces any value of the same name. */
    default void setHeader(String key, String value) {
        addHeader(key, value);
    }

    void write(byte[] data) throws IOException;

    void write(byte[] data, int offset, int length) throws IOException;

    boolean isConnected();
}
