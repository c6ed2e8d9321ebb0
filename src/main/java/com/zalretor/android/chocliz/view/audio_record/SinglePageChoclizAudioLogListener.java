/*
 * Labels every audio log payload from this listener with source "single_page".
 */
package com.zalretor.android.chocliz.view.audio_record;

public class SinglePageChoclizAudioLogListener extends ChoclizAudioLogListener {

    @Override
    String getSource() {
        return "single_page";
    }
}
