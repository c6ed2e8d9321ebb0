package com.baidu.haokan.ad.button;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.BaseHolder;
import com.baidu.fc.sdk.download.DownloadCacheStore;

/**
 * Keeps the ad given to setupButton, so a later showAd with another ad does not change what shouldIntercept
 * passes on.
 */
public class DownloadConfirmCallback implements BaseHolder.ClickInterceptor {
    public final AdButtonController controller;
    public final AdBaseModel model;

    public DownloadConfirmCallback(AdButtonController adButtonController, AdBaseModel ad) {
        this.controller = adButtonController;
        this.model = ad;
    }

    @Override
    public boolean shouldIntercept() {
        DownloadCacheStore.cacheCommonExtra(model);
        return false;
    }
}
