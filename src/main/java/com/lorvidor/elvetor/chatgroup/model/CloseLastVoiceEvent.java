/*
 * Carries one int position, 0 until set; setLastPosition returns this so it chains at
 * construction.
 */
package com.lorvidor.elvetor.chatgroup.model;

public class CloseLastVoiceEvent {

    private int lastPosition;

    public int getLastPosition() {
        return lastPosition;
    }

    public CloseLastVoiceEvent setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
        return this;
    }
}
