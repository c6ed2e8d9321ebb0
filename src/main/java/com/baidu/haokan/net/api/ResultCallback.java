/*
 * Generic callback that reports typed data on success, or an error message on failure.
 */
package com.baidu.haokan.net.api;

public interface ResultCallback<T> {

    void onSuccess(T data);

    void onFailed(String errMsg);
}
