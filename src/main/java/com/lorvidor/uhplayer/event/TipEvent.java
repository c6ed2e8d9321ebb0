/*
 * Event constructed from an int and a text string.
 */
package com.lorvidor.uhplayer.event;

public class TipEvent {
    public TipEvent(int arg0, String text) {
    }
}
