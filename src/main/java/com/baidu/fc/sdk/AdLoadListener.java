/*
 * Receives either the array of loaded ad models or the Throwable from a failed load.
 */
package com.baidu.fc.sdk;

public interface AdLoadListener {
    void onLoaded(AdBaseModel[] adModelList);

    void onError(Throwable throwable);
}
