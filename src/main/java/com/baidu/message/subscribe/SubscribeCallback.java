package com.baidu.message.subscribe;

/**
 * Answer of a SubscribeHelper2 request: a code (0 when the request went through), the response
 * body (JSON with "errno" and "data") or the error text, and a request-specific number.
 */
public interface SubscribeCallback {
    void onResult(int code, String response, long extra);
}
