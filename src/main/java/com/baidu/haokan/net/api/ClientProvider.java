/*
 * Supplies OkHttpClient instances: a default one, plus download, listener and retry variants built
 * around a caller-supplied EventListener.
 */
package com.baidu.haokan.net.api;

import okhttp3.EventListener;
import okhttp3.OkHttpClient;

public interface ClientProvider {

    OkHttpClient getDefaultClient();

    OkHttpClient clientForDownload(EventListener listener);

    OkHttpClient clientWithListener(EventListener listener);

    OkHttpClient clientForRetry(EventListener listener);

    OkHttpClient getOkHttpClient();
}
