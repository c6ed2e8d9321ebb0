/*
 * Callback given the request path and the error code it produced.
 */
package com.zalretor.android.foundation.listener;

public interface NetErrorCodeListener {
    void onErrorCode(String path, int code);
}
