/*
 * Labels every audio log payload from this listener with source "feed".
 */
package com.zalretor.android.chocliz.view.audio_record;

public class FeedChoclizAudioLogListener extends ChoclizAudioLogListener {

    @Override
    String getSource() {
        return "feed";
    }
}
