package com.lorvidor.elvetor.ui.feed.callback;

import com.lorvidor.elvetor.ui.feed.audio.AudioWrapperListener;

/** What a feed page's audio feature hears from the recorder (the recorder's listener). */
public interface FeedAudioCallback extends AudioWrapperListener {
}
