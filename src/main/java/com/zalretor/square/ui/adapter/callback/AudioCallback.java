package com.zalretor.square.ui.adapter.callback;

/**
 * A row that plays a voice through the list's controller; its key tells the controller's
 * playing voice apart from the others.
 */
public interface AudioCallback {

    AudioInfo getAudioInfo();

    /** What a row plays, by the key the controller knows it under. */
    interface AudioInfo {
        String getKey();
    }
}
