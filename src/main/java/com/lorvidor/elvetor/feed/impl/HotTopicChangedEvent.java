/*
 * Marker event with no fields; only its class carries meaning.
 */
package com.lorvidor.elvetor.feed.impl;

public class HotTopicChangedEvent {
}
