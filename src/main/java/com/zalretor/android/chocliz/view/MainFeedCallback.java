/*
 * Callback for pausing or removing the feed's audio.
 */
package com.zalretor.android.chocliz.view;

public interface MainFeedCallback {
    void pauseFeedAudio();

    void removeFeedAudio();
}
