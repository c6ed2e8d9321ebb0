/*
 * Sends response bytes over a SocketChannel through a reusable 8192-byte ByteBuffer, and holds a
 * status (OK by default), headers and the fixed HTTP/1.1 protocol.
 */
package com.baidu.videopreload.response;

import com.baidu.videopreload.server.Protocol2;
import com.baidu.videopreload.server.RequestHeaders;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public final class HttpResponse implements HttpResponse2 {
    public RequestHeaders headers = new RequestHeaders();
    public final Protocol2 protocol = Protocol2.HTTP_1_1;
    public HttpStatus status = HttpStatus.OK;
    public ByteBuffer buffer = ByteBuffer.allocate(8192);
    public final SocketChannel channel;

    public HttpResponse(SocketChannel channel) {
        this.channel = channel;
    }

    public HttpStatus getStatus() {
        return status;
    }

    @Override
    public void setStatus(HttpStatus status) {
        this.status = status;
    }

    @Override
    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    @Override
    public void write(byte[] result) throws IOException {
        write(result, 0, result.length);
    }

    @Override
    public void write(byte[] result, int offset, int length) throws IOException {
        // length must fit in the buffer's 8192 bytes, or ByteBuffer.put throws
        // BufferOverflowException.
        buffer.put(result, offset, length);
        buffer.flip();

        int written = 0;
        // channel.write may send only part of the buffer, for example 3000 of 5000 bytes, so the
        // loop repeats until the buffer is drained; clear then resets the buffer for the next
        // call.
        while (written < length || buffer.hasRemaining()) {
            written += channel.write(buffer);
        }
        buffer.clear();
    }

    public RequestHeaders getHeaders() {
        return headers;
    }

    public Protocol2 getProtocol() {
        return protocol;
    }

    @Override
    public boolean isConnected() {
        // False when no channel was given.
        return channel != null && channel.isConnected();
    }

    @Override
    public String toString() {
        return "HttpResponse{" +
                "httpVersion=" + protocol +
                ", status=" + status +
                '}';
    }
}
