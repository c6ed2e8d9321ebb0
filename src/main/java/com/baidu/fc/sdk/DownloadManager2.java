/*
 * Starts a download from an AdEventCallback and a property map, returning a String, and pauses,
 * cancels or binds callbacks by package name; reached via instance.
 */
package com.baidu.fc.sdk;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

public interface DownloadManager2 {
    AtomicReference<DownloadManager2> instance = new AtomicReference();

    void pauseDownload(String packageName);
    void cancelDownload(String packageName);
    String startDownload(AdEventCallback callback, HashMap<String, Object> properties);
    void bindListener(String packageName, AdEventCallback callback);
}
