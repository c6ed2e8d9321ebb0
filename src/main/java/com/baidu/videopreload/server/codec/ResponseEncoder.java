/*
 * Turns a response into the bytes that HttpServer and RequestRouter write to it.
 */
package com.baidu.videopreload.server.codec;

import com.baidu.videopreload.response.HttpResponse2;

public interface ResponseEncoder<T extends HttpResponse2> {

    byte[] encode(T response);

}
