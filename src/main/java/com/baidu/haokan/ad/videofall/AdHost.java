/*
 * Contract the ad controller uses on its hosting page: it takes the ad view and callback, reports
 * tag, tab and fullscreen state, and toggles playback.
 */
package com.baidu.haokan.ad.videofall;

/**
 * 持有Ad的容器。
 */
public interface AdHost {
    void attachAdView(AdFrontView adView);
    void setmItvContainerCallback(AdPageCallback playerContainerCallback);
    String getPageTag();
    String getPageTab();
    boolean isFullscreen();
    void setPlay(boolean enabled);
    void notifyAdChanged();
    void resumeAd();
    void pauseAd();
}
