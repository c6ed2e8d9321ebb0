/*
 * Sends form-encoded POST requests on a shared cached thread pool and posts the outcome to the
 * main looper, so a handler's callbacks run on the main thread. Both post overloads and request
 * end in the same worker task: send does the blocking exchange, then deliver hands either the body
 * to onSuccess or the exception to onFailure. A status of 400 or more is turned into an
 * IOException carrying the error body, so it reaches onFailure rather than onSuccess. The Context
 * arguments are accepted but not used here.
 */
package com.baidu.haokan.external.share.common.net.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The share SDK's HTTP client: form posts on a worker thread, the answer handed to the handler on
 * the main thread.
 */
public class AsyncHttpClient {
    /**
     * Shared by every client instance; a cached pool starts threads as needed, so concurrent posts
     * are not queued behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Applied separately to connecting and to each read.
     */
    public static final int TIMEOUT_MS = 10000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AsyncHttpClient() {
    }

    public AsyncHttpClient(Context context) {
    }

    public void post(Context context, String url, RequestParams2 params, JsonResponseHandler handler) {
        post(context, url, params, null, handler);
    }

    public void post(Context context, final String url, final RequestParams2 params, final Header[] headers,
                     final JsonResponseHandler handler) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    deliver(handler, send(url, params, headers), null);
                } catch (IOException e) {
                    deliver(handler, null, e);
                }
            }
        });
    }

    /**
     * The same as post.
     */
    public void request(Context context, String url, RequestParams2 params, JsonResponseHandler handler) {
        post(context, url, params, null, handler);
    }

    /**
     * A null handler drops the result; the request itself still runs.
     */
    private void deliver(final JsonResponseHandler handler, final String body, final Throwable error) {
        if (handler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    handler.onSuccess(body);
                } else {
                    // The handler gets the exception's message as its response text, which for an
                    // HTTP error is "HTTP <code>: <body>".
                    handler.onFailure(error, error.getMessage());
                }
            }
        });
    }

    static String send(String url, RequestParams2 params, Header[] headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (headers != null) {
                for (Header header : headers) {
                    connection.setRequestProperty(header.getName(), header.getValue());
                }
            }
            // Null params send an empty body; the bytes are UTF-8, matching the URL-encoding that
            // RequestParams2 uses.
            byte[] body = (params == null ? "" : params.toEncodedString()).getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            // For an error status the body comes from the error stream, which may be null; read
            // then returns "".
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = read(in);
            if (code >= 400) {
                throw new IOException("HTTP " + code + ": " + text);
            }
            return text;
        } finally {
            // Runs after both success and failure, releasing the connection once the body has been
            // read.
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        // The try-with-resources closes the given stream even when reading fails.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
