/*
 * Receives the SDK's load result for one request and passes a non-empty batch to AdFeedManager for
 * sorting; a null or empty batch and any error leave the pools unchanged.
 */
package com.baidu.haokan.ad.video;

import com.baidu.fc.sdk.AdLoadListener;
import com.baidu.fc.sdk.AdBaseModel;

/**
 * 广告请求回调
 */
public class AdRequestCallback implements AdLoadListener {

    private final AdFeedManager manager;

    public AdRequestCallback(AdFeedManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLoaded(AdBaseModel[] ads) {
        if (ads != null && ads.length > 0) {
            AdFeedManager.distributeAds(manager, ads);
        }
    }

    @Override
    public void onError(Throwable error) {
    }
}
