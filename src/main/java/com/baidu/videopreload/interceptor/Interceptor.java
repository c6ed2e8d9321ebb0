package com.baidu.videopreload.interceptor;

import com.baidu.videopreload.request.Request2;
import com.baidu.videopreload.response.HttpException2;
import com.baidu.videopreload.response.HttpResponse2;

import java.io.IOException;

/**
 * One step of request handling. The implementation receives a chain already moved one position
 * forward, so calling proceed on that chain hands the request and response to the following
 * interceptor.
 */
public interface Interceptor {

    /**
     * Intercepts a request.
     *
     * @param chain http chain
     * @throws HttpException2
     * @throws IOException
     */
    void intercept(Chain chain) throws HttpException2, IOException;

    /**
     * Provides info about the flow of handling http requests.
     */
    interface Chain {

        /**
         * Returns the request of this chain.
         */
        Request2 getRequest();

        /**
         * Returns the response of this chain.
         */
        HttpResponse2 getResponse();

        /**
         * Hands the request and response to the interceptor at this chain's position.
         *
         * @param request  the request.
         * @param response the response.
         * @throws java.io.IOException
         */
        void proceed(Request2 request, HttpResponse2 response) throws HttpException2, IOException;
    }
}
