package com.lorvidor.elvetor.ui.feed.audio;

/** A feed item that plays voice comments over its video (the horn "Laba" view). */
public interface FeedAudioItem {
}
