/*
 * Holds a response's URL, body text, status code and headers; the headers sit in a TreeMap, so
 * they iterate sorted by name.
 */
package com.baidu.haokan.net.api;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HttpResponse {

    public String requestUrl;
    public String mContent;
    public int httpCode;
    public Map<String, List<String>> responseHeaders = new TreeMap<>();

    public HttpResponse() {

    }

    /**
     * Only 200 and 304 count as success, so 204, any redirect and the default code 0 of a fresh
     * instance all return false.
     */
    public boolean isSuccess() {
        if (httpCode == HttpURLConnection.HTTP_OK || httpCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
            return true;
        }

        return false;
    }

    @Deprecated
    public void throwIfFailed() throws HKOkHttpException {
        if (!isSuccess()) {
            throw new HKOkHttpException(httpCode, requestUrl);
        }
    }
}
