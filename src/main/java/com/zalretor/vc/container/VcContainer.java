package com.zalretor.vc.container;

/** The parent page a topic page (VcTopicFragment) sits in, told of its shows and clicks. */
public interface VcContainer {
    void onTopicShow();

    void stopPreview();

    void pauseDataUpdate();

    void switchFragment();

    void onCloseClick();
}
