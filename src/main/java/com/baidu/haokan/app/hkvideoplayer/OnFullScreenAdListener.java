package com.baidu.haokan.app.hkvideoplayer;

/** Hears the full-screen ad that plays in a video view: the user taps it, or it is over. */
public interface OnFullScreenAdListener {

    void onCompletion();

    void onClicked(boolean autoStart);
}
