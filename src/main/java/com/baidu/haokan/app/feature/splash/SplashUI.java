package com.baidu.haokan.app.feature.splash;

/** A splash screen on show: the home page tells it when its ad video ends, fails or is tapped. */
public interface SplashUI {

    /** Leaves the splash for the home page. */
    void jumpOver();

    /** The user tapped the ad; source tells where (image, video...). */
    void onSplashClick(String source);

    /** Gives the home page back the full-screen flag that the splash took. */
    void resumeHomeFullscreenFlag();

    /** Marks the first frame of the ad, from which the user may interact (at most 3 s on). */
    void recordInteractTimeFromStartMax3s();
}
