/*
 * Read-only view of a request's URL, method and headers.
 */
package com.baidu.videopreload.request;

import com.baidu.videopreload.server.RequestHeaders;

public interface Request2 {
    String getUrl();

    Method2 getMethod();

    RequestHeaders getHeaders();
}
