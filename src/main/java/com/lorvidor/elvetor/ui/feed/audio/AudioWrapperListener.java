package com.lorvidor.elvetor.ui.feed.audio;

import com.zalretor.android.chocliz.repo.data.model.Chocliz;

/**
 * Hears the feed's voice-comment recorder: a comment sent (self when it is the user's own, with the
 * view that showed it), failed or cancelled (the cancel's source), and the asks to pause or remove
 * the feed's playing audio while recording.
 */
public interface AudioWrapperListener {
    void onAudioSuccess(Chocliz chocliz, boolean self, String from);

    void onAudioFail(Chocliz chocliz);

    void onAudioCancel(int source);

    void pauseFeedAudio();

    void removeFeedAudio();
}
