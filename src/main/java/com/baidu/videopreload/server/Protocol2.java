package com.baidu.videopreload.server;

/** The HTTP versions of a request line or a status line. */
public enum Protocol2 {
    HTTP_1_0("HTTP/1.0"),
    HTTP_1_1("HTTP/1.1");

    public final String value;

    Protocol2(String value) {
        this.value = value;
    }

    /** HTTP/1.0 for "HTTP/1.0", else HTTP/1.1. */
    public static Protocol2 parse(String value) {
        return HTTP_1_0.value.equals(value) ? HTTP_1_0 : HTTP_1_1;
    }

    @Override
    public String toString() {
        return value;
    }
}
