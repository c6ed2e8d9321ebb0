/*
 * Contract for a per-URL media handler: handle answers one proxied request, stop halts it, and
 * isStopped reports that state.
 */
package com.baidu.videopreload.media;

import com.baidu.videopreload.request.Request2;
import com.baidu.videopreload.response.HttpException2;
import com.baidu.videopreload.response.HttpResponse2;

import java.io.IOException;

/**
 * 功能描述：视频多媒体操作封装的类
 */
public interface MediaSource {

    void stop();

    boolean isStopped();

    void handle(Request2 request, HttpResponse2 response) throws HttpException2, IOException;
}
