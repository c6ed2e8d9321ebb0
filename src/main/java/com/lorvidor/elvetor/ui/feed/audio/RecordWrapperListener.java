package com.lorvidor.elvetor.ui.feed.audio;

/** Given to a voice-comment view by the record wrapper around it. */
public interface RecordWrapperListener {
}
