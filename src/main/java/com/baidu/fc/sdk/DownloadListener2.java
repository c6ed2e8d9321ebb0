/*
 * Receives resets, download events with a token, and state and status changes keyed by an event
 * string; one listener lives in instance.
 */
package com.baidu.fc.sdk;

import java.util.concurrent.atomic.AtomicReference;

public interface DownloadListener2 {
    AtomicReference<DownloadListener2> instance = new AtomicReference();
    
    void onReset();
    void onDownloadEvent(AdDownload download, String token);
    void onStateChanged(String event, int state, boolean isUpdate);
    void onStatusChanged(String event, int progress);
    
}
