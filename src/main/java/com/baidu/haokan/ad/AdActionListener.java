/*
 * Declares the single onAdRefresh callback for ad refresh notifications.
 */
package com.baidu.haokan.ad;

public interface AdActionListener {

    void onAdRefresh();
}
