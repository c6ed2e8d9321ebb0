/*
 * Argument-less hook that a caller invokes to ask for a retry.
 */
package com.baidu.haokan.app.feature.vlog.callback;

public interface RetryCallback {
    void onRetry();
}
