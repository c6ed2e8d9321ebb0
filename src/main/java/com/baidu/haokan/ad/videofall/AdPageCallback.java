/*
 * Hooks the hosting page calls into the ad; each boolean result says whether the ad handled the
 * event.
 */
package com.baidu.haokan.ad.videofall;

/**
 * Ad提供给上层页面容器的回调。
 */
public interface AdPageCallback {
    void onRefresh();
    void onPageShow();
    boolean onBackPressed();
    boolean onSwitch();
    boolean isAdShowing();
    void onPageHide();
}
