/*
 * Callback for download failures, carrying the URL, a status code and a message.
 */
package com.baidu.videopreload.media;

/**
 * 功能描述：边下边播的错误处理
 */
public interface MediaErrorListener {

    void onError2(String url, int exceptionCode, String msg);

}
