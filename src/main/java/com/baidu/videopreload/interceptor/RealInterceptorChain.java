/*
 * Runs a list of interceptors in order. Each chain holds a position, and proceed calls the
 * interceptor at that position with a new chain one step further on, carrying the request and
 * response passed in. An interceptor continues the run by calling proceed on the chain it
 * receives.
 */
package com.baidu.videopreload.interceptor;

import com.baidu.videopreload.request.Request2;
import com.baidu.videopreload.response.HttpException2;
import com.baidu.videopreload.response.HttpResponse2;

import java.io.IOException;
import java.util.List;

public class RealInterceptorChain implements Interceptor.Chain {
    public List<Interceptor> interceptors;
    public int index;
    public Request2 request;
    public HttpResponse2 response;

    public RealInterceptorChain(List<Interceptor> interceptors, int index, Request2 request,
                                HttpResponse2 response) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
        this.response = response;
    }

    @Override
    public void proceed(Request2 request, HttpResponse2 response) throws HttpException2, IOException {
        // With three interceptors and a start at 0, the third receives a chain at index 3, and
        // proceed on that chain throws AssertionError, so the last interceptor must not call it.
        if (index >= interceptors.size())
            throw new AssertionError();
        RealInterceptorChain next = new RealInterceptorChain(interceptors, index + 1, request, response);
        Interceptor interceptor = interceptors.get(index);
        interceptor.intercept(next);
    }

    @Override
    public Request2 getRequest() {
        return request;
    }

    @Override
    public HttpResponse2 getResponse() {
        return response;
    }
}
