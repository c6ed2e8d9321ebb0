/*
 * Integer states for a topic's audio playback, set by the city list adapter as audio plays and
 * stops.
 */
package com.zalretor.city.network.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PlayAudioStatus {
    int NOT_PLAY = 0;

    int HAS_PLAY = 1;

    int PLAYING = 2;

    int STOPPING = 3;

    int CANCELED = 4;
}
