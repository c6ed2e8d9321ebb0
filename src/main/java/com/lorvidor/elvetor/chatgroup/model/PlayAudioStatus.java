/*
 * Five playback states as consecutive ints from 0 to 4, declared as constants on an annotation
 * kept only in source.
 */
package com.lorvidor.elvetor.chatgroup.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PlayAudioStatus {
    static final int NOT_PLAY = 0;
    static final int HAS_PLAY = 1;
    static final int PLAYING = 2;
    static final int STOPPING = 3;
    static final int CANCELED = 4;
}
