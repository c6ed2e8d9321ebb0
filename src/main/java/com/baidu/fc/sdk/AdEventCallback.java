package com.baidu.fc.sdk;

/**
 * Progress, event, stop, cancel, result and batch callbacks for an operation.
 */
public interface AdEventCallback {
    void onProgress(String str, int pGr, long l);

    void onEvent(String str, String str2);

    void onStop(StopStatus st, String str);

    void onCancel(String str);

    void onResult(String str, int i);

    void onBatch(String[] ids);
}
