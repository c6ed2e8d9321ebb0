/*
 * Immutable message carrying one recording flag, fixed by the constructor and read through
 * isRecording.
 */
package com.zalretor.live.network.entity.event;

public class ControlScrollEvent {
    private boolean isRecording;
    public ControlScrollEvent(boolean isRecording){
        this.isRecording = isRecording;
    }

    public boolean isRecording() {
        return isRecording;
    }
}
