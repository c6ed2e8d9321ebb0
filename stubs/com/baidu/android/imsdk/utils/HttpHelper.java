// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs an IM HTTP request on a worker thread and hands the answer to its handler. */
public class HttpHelper {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public interface Request {
        String getHost();

        String getMethod();

        byte[] getRequestParameter();

        String getContentType();

        Map<String, String> getHeaders();
    }

    public interface ResponseHandler {
        void onSuccess(int statusCode, byte[] body);

        void onFailure(int errorCode, byte[] body, Throwable error);
    }

    public static void executor(Context context, final Request request, final ResponseHandler handler) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(request.getHost()).openConnection();
                    String method = request.getMethod() == null ? "GET" : request.getMethod();
                    connection.setRequestMethod(method);
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    Map<String, String> headers = request.getHeaders();
                    if (headers != null) {
                        for (Map.Entry<String, String> e : headers.entrySet()) {
                            connection.setRequestProperty(e.getKey(), e.getValue());
                        }
                    }
                    if (request.getContentType() != null) {
                        connection.setRequestProperty("Content-Type", request.getContentType());
                    }
                    byte[] body = request.getRequestParameter();
                    if ("POST".equalsIgnoreCase(method) && body != null) {
                        connection.setDoOutput(true);
                        OutputStream out = connection.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                    int code = connection.getResponseCode();
                    InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    StringBuilder sb = new StringBuilder();
                    if (in != null) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        reader.close();
                    }
                    byte[] answer = sb.toString().getBytes("UTF-8");
                    if (code >= 200 && code < 300) {
                        handler.onSuccess(code, answer);
                    } else {
                        handler.onFailure(code, answer, null);
                    }
                } catch (Exception e) {
                    handler.onFailure(-1, null, e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
