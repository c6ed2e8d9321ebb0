/*
 * Lazily creates one shared holder of an OkHttp client and a single-thread executor, so callers
 * reuse one client and their queued tasks run one at a time in the order they were submitted.
 */
package com.lorvidor.elvetor.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import okhttp3.OkHttpClient;

public class HttpManager {
    private static HttpManager sInstance;
    private OkHttpClient okHttpClient = new OkHttpClient();
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Synchronized, so two threads that both reach this on first use still get one instance.
     */
    public static synchronized HttpManager getInstance() {
        if (sInstance == null) {
            sInstance = new HttpManager();
        }
        return sInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }
}
