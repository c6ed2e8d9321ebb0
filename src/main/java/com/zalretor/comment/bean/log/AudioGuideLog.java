package com.zalretor.comment.bean.log;

import com.zalretor.android.lib.core.log.event.ILogEvent;

import org.json.JSONObject;

/**
 * A step of the voice comment guide (e.g. "audio_pause"); the step is the event type.
 */
public class AudioGuideLog implements ILogEvent {

    private final String eventType;
    private final JSONObject jsonObj = new JSONObject();

    public AudioGuideLog(String eventType) {
        this.eventType = eventType;
    }

    @Override
    public String getEventType() {
        return eventType;
    }

    @Override
    public JSONObject getEventBody() {
        return jsonObj;
    }
}
