/*
 * Each constant pairs a status code with its reason phrase; toString joins them, as in "206
 * Partial Content".
 */
package com.baidu.videopreload.response;

/** The HTTP statuses that the local proxy answers with. */
public enum HttpStatus {
    OK(200, "OK"),
    PARTIAL_CONTENT(206, "Partial Content"),
    NOT_FOUND(404, "Not Found"),
    INTERNAL_ERROR(500, "Internal Server Error");

    public final int code;
    public final String reason;

    HttpStatus(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    @Override
    public String toString() {
        return code + " " + reason;
    }
}
