/*
 * Lets a client check that the server answers: a request whose URL is exactly "echo" gets an
 * encoded response followed by a fixed body.
 */
package com.baidu.videopreload.server;

import com.baidu.videopreload.server.codec.DefaultResponseEncoder;
import com.baidu.videopreload.server.codec.ResponseEncoder;
import com.baidu.videopreload.request.Request2;
import com.baidu.videopreload.response.HttpResponse2;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Recognizes and answers echo requests.
 */
public class RequestRouter {

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public ResponseEncoder responseEncoder = new DefaultResponseEncoder();

    public final String host;
    public final int port;

    public RequestRouter(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public boolean isEchoRequest(Request2 request) {
        // Comparing from the literal makes a null URL simply not an echo request.
        return "echo".equals(request.getUrl());
    }

    public void handleEcho(HttpResponse2 response) throws IOException {
        // The encoded response goes out before the body; no status is set here, so the response
        // keeps whatever status it already holds.
        response.write(responseEncoder.encode(response));
        response.write("echo ok".getBytes());
    }

}
