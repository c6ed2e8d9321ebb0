package com.zalretor.comment.event;

/**
 * Recording a voice comment is allowed (true) or not.
 */
public class RecordEnableEvent {

    private boolean enable;

    public RecordEnableEvent(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }
}
