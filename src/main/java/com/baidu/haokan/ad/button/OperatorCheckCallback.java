/*
 * Click interceptor for the operator-check button: each call passes the ad kept when the holder
 * was built to DownloadCacheStore.cacheCommonExtra and returns false.
 */
package com.baidu.haokan.ad.button;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.BaseHolder;
import com.baidu.fc.sdk.download.DownloadCacheStore;

public class OperatorCheckCallback implements BaseHolder.ClickInterceptor {
    public final AdButtonController controller;
    public final AdBaseModel model;

    public OperatorCheckCallback(AdButtonController adButtonController, AdBaseModel ad) {
        this.controller = adButtonController;
        this.model = ad;
    }

    @Override
    public boolean shouldIntercept() {
        DownloadCacheStore.cacheCommonExtra(model);
        return false;
    }
}
