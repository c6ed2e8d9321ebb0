package com.lorvidor.elvetor.util;

import java.util.concurrent.ExecutorService;
import okhttp3.OkHttpClient;

public class HttpManager {
    private static HttpManager sInstance;
    private OkHttpClient okHttpClient;
    private ExecutorService executorService;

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
