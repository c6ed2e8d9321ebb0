/*
 * Turns the raw bytes of one request into a Request2, reporting malformed input as HttpException2.
 */
package com.baidu.videopreload.server.codec;

import com.baidu.videopreload.request.Request2;
import com.baidu.videopreload.response.HttpException2;

public interface RequestParser<T extends Request2> {

    T parseRequest(byte[] data) throws HttpException2;

}
