/*
 * Callback that reports a single integer status code to its listener.
 */
package com.baidu.message.im.callback;

public interface StatusCallback {
    void onStatus(int status);
}
