package com.baidu.fc.devkit.network;

/**
 * The result of a {@link Request}, delivered on the main thread.
 */
public interface ResponseCallback<T> {
    /**
     * Any HTTP answer, with its status code and its body as text.
     */
    void onResponse(int statusCode, T body);

    /**
     * No answer: the connection or the read failed.
     */
    void onFailure(Throwable cause);
}
