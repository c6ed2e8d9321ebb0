/*
 * Lazily created singleton that owns one HttpServer2 on mPort and forwards each onResult(nid,
 * date, cuid) from it to the HttpCallback passed at first creation. Call getInstance before
 * startServer. A failed start is only logged and leaves server null.
 */
package com.baidu.haokan.union.server;

import android.content.Context;

import com.baidu.rm.utils.LogUtils;

import java.io.IOException;

/**
 * Discription:
 * <p>
 * HttpServer
 */
public class HttpServer {

    /**
     * Assigned only by getInstance on its first call.
     */
    public static HttpServer instance;
    public HttpServer2 server;
    public int mPort = 41333;

    /**
     * May be null, in which case results from the server are dropped.
     */
    public HttpCallback listener = null;
    public static String TAG = "HttpdManager";

    public interface HttpCallback {
        void onResult(String nid, String date, String cuid);
    }

    ;

    private HttpServer(Context context, HttpCallback httpCallback) {
        listener = httpCallback;
        LogUtils.info(TAG, "HttpdManager - init -------------------");
    }

    public static HttpServer getInstance(Context context, HttpCallback httpCallback) {
        // Only the first call builds the instance, so later callbacks and contexts are ignored.
        if (instance == null) {
            instance = new HttpServer(context.getApplicationContext(), httpCallback);

        }
        return instance;
    }

    /**
     * 功能描述：启动服务器<br>
     */
    public void startServer(final Context context) {
        LogUtils.info(TAG, "HttpdManager - startServer -------------------");
        try {
            // Stopping first keeps at most one HttpServer2 on mPort across restarts.
            stopServer();
            server = new HttpServer2(context, mPort, new HttpServer2.Callback() {

                @Override
                public void onResult(String nid, String date, String cuid) {
                    if (listener != null) {
                        listener.onResult(nid, date, cuid);
                    }
                }

            });
        } catch (IOException e) {
            // Cleared so a failed start looks the same as a stopped server.
            server = null;
            LogUtils.info(TAG, "HttpdManager - startServer failed: " + e);
        }
    }

    public void stopServer() {
        if (server != null) {
            server.stop();
            // Nulling makes a repeated stopServer a no-op.
            server = null;
        }
    }

}
