/*
 * Reports a request's outcome: typed result data on success, or an error text on failure.
 */
package com.baidu.haokan.app.feature.videohall;

public interface RequestCallback<T> {
    void onRequestSuccess(T resultData);

    void onRequestFailed(String errorInfo);
}
