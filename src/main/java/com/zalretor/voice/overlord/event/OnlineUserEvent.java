/*
 * Marker event with no fields; only its type carries meaning.
 */
package com.zalretor.voice.overlord.event;

public class OnlineUserEvent {
}
