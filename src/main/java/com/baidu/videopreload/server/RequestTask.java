package com.baidu.videopreload.server;

import com.baidu.videopreload.request.HttpRequest;
import com.baidu.videopreload.request.Method2;
import com.baidu.videopreload.response.HttpException2;
import com.baidu.videopreload.response.HttpResponse;
import com.baidu.videopreload.response.HttpStatus;
import com.baidu.videopreload.util.Logger;
import com.baidu.videopreload.util.UrlKeys;

import java.io.IOException;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;

/**
 * Serves one request on a worker thread: parses the bytes the selector read, lets the server
 * answer, and closes the connection when done. The request url is the original url that
 * UrlKeys.create put into the path.
 */
public class RequestTask implements Runnable {

    private static final String TAG = "RequestTask";

    public final SocketChannel channel;
    public final byte[] data;
    public final HttpServer server;

    public RequestTask(SocketChannel channel, byte[] data, HttpServer server) {
        this.channel = channel;
        this.data = data;
        this.server = server;
    }

    /** Reads the request line and the headers; the path becomes the url, decoded. */
    public static HttpRequest parse(byte[] data) throws IOException {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        String[] lines = text.split("\r\n");
        String[] requestLine = lines[0].trim().split(" ");
        if (requestLine.length < 2) {
            throw new IOException("Bad request line: " + lines[0]);
        }
        RequestHeaders headers = new RequestHeaders();
        for (int i = 1; i < lines.length && !lines[i].isEmpty(); i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                headers.put(lines[i].substring(0, colon).trim(), lines[i].substring(colon + 1).trim());
            }
        }
        return new HttpRequest.Builder()
                .setMethod(Method2.parse(requestLine[0]))
                .setUrl(UrlKeys.urlOfPath(requestLine[1]))
                .setProtocol(Protocol2.parse(requestLine.length > 2 ? requestLine[2] : ""))
                .setHeaders(headers)
                .build();
    }

    @Override
    public void run() {
        HttpResponse response = new HttpResponse(channel);
        try {
            server.dispatch(parse(data), response);
        } catch (HttpException2 e) {
            Logger.error(TAG, "request failed", e);
            try {
                response.setStatus(e.getStatus() != null ? e.getStatus() : HttpStatus.INTERNAL_ERROR);
                response.write(server.defaultEncoder.encode(response));
            } catch (IOException ignored) {
                // the client has gone
            }
        } catch (IOException | RuntimeException e) {
            Logger.error(TAG, "request failed", e);
        } finally {
            try {
                channel.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
