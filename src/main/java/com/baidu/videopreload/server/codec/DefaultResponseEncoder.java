package com.baidu.videopreload.server.codec;

import com.baidu.videopreload.response.HttpResponse2;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Writes the status line and the headers of a response, ended by an empty line. */
public class DefaultResponseEncoder implements ResponseEncoder<HttpResponse2> {

    @Override
    public byte[] encode(HttpResponse2 response) {
        StringBuilder head = new StringBuilder();
        head.append(response.getProtocol()).append(' ').append(response.getStatus().code).append(' ')
                .append(response.getStatus().reason).append("\r\n");
        for (Map.Entry<String, String> header : response.getHeaders().entrySet()) {
            head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
        }
        head.append("\r\n");
        return head.toString().getBytes(StandardCharsets.UTF_8);
    }
}
