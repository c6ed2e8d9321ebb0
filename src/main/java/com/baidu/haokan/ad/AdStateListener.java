/*
 * Receives ad state: whether ads show, their count, and show or hide events.
 */
package com.baidu.haokan.ad;

public interface AdStateListener {
    void setAdFlag(boolean showAd);

    void setAdCount(int count);

    void onAdShow();

    void onAdHide();
}
