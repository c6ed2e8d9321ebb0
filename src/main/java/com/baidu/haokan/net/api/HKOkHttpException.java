package com.baidu.haokan.net.api;

import java.io.IOException;

/**
 * An HTTP answer that was no success: its status code and the url asked.
 */
public class HKOkHttpException extends IOException {
    public final int httpCode;
    public final String url;

    public HKOkHttpException(int httpCode, String url) {
        super("http " + httpCode + " for " + url);
        this.httpCode = httpCode;
        this.url = url;
    }
}
