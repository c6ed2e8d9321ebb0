/*
 * The four states a location player can be in.
 */
package com.lorvidor.elvetor.libs.location.play;

public enum LocationPlayStatus {
    IDLE, PLAYING, PAUSE, LOADING
}
