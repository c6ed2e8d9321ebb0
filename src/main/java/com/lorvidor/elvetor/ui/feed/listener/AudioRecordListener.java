package com.lorvidor.elvetor.ui.feed.listener;

import com.lorvidor.elvetor.ui.feed.audio.AudioWrapperListener;

/** A feed audio view that hears the voice-comment recorder. */
public interface AudioRecordListener extends AudioWrapperListener {
}
