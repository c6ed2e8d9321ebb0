// Stand-in for the capture plug-in's network hook (com.baidu.minivideo.plugin.capture.network);
// the capture plug-in is not served. The host hands it the HTTP client it should send with.
package com.baidu.minivideo.plugin.capture.network.listener;

import okhttp3.OkHttpClient;

public interface NetworkContext {
    OkHttpClient getOkHttpClient();
}
