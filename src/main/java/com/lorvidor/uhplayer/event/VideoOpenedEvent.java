/*
 * Marker event with no fields; only its type carries meaning.
 */
package com.lorvidor.uhplayer.event;

public class VideoOpenedEvent {
}
