package com.zalretor.voice.overlord.event;

import com.lorvidor.elvetor.log.LogEvent;

/**
 * The statistics event of a hotline entry being used; the source names where (e.g.
 * "hotline_private_chat") and is the event type.
 */
public class HotlineEvent implements LogEvent {

    private final String source;

    public HotlineEvent(String source) {
        this.source = source;
    }

    @Override
    public String getEventType() {
        return source;
    }
}
