package com.baidu.videopreload.response;

/** A request that the proxy cannot serve, with the HTTP status that tells why. */
public class HttpException2 extends Exception {

    public final HttpStatus status;
    public final int statusCode;

    public HttpException2(HttpStatus status, String message, int statusCode) {
        super(message);
        this.status = status;
        this.statusCode = statusCode;
    }

    public HttpStatus getStatus() {
        return status;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
