/*
 * HTTP methods that each carry their wire name, and parse maps a name back to its constant.
 */
package com.baidu.videopreload.request;

import java.io.IOException;

public enum Method2 {

    GET("GET"),
    POST("POST");

    public final String value;

    private Method2(String value) {
        this.value = value;
    }

    /**
     * Matching is exact and case-sensitive: "GET" parses but "get" throws IOException, and a null
     * value throws NullPointerException.
     */
    public static Method2 parse(String value) throws IOException {
        if (value.equals(GET.value)) {
            return GET;
        }

        if (value.equals(POST.value)) {
            return POST;
        }

        throw new IOException("Unexpected method: " + value);
    }

    /**
     * Returns a String representation of this method.
     */
    @Override
    public String toString() {
        return value;
    }
}
