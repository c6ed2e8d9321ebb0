package com.lorvidor.elvetor.ui.feed.audio;

/** A page part that hosts the feed's voice-comment recorder. */
public interface AudioRecordHost {
}
