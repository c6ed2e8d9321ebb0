/*
 * Gives the chat screens track-named calls that forward to the inherited log methods. The Context
 * arguments are dropped and the events take the same path as EventLogger's. It keeps its own
 * instance, separate from EventLogger's.
 */
package com.lorvidor.elvetor.log;

import android.content.Context;

import java.util.Map;

/**
 * EventLogger under the name the chat screens use, with their track* forms.
 */
public class EventTracker extends EventLogger {

    /**
     * A separate object from EventLogger's instance; neither keeps state, so both send the same
     * way.
     */
    private static final EventTracker INSTANCE = new EventTracker();

    /**
     * Hides the parent's static getInstance, so EventTracker.getInstance() returns this subclass
     * type.
     */
    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public static EventTracker get() {
        return INSTANCE;
    }

    /**
     * The context is dropped; this is log(eventType, source) with no params.
     */
    public void track(Context context, String eventType, String source) {
        log(eventType, source);
    }

    public void track(Context context, String eventType, String source, Map<String, ?> params) {
        log(eventType, source, params);
    }

    /**
     * Overloads the inherited track forms by argument count; all of them end in send.
     */
    public void track(String eventType, String source, Map<String, ?> params) {
        log(eventType, source, params);
    }

    public void trackEvent(String eventType, String source, Map<String, ?> params) {
        log(eventType, source, params);
    }

    public void trackProfileClick(Context context, String source,
            com.zalretor.android.lib.core.base.param.feed.VideoData videoData, long authorId, int isAlived) {
        // A null video gives category 0 here too, as the call passes straight to logProfileClick.
        logProfileClick(context, source, videoData, authorId, isAlived);
    }

    public void trackWithParams(Context context, String eventType, String source, Map<String, ?> params) {
        log(eventType, source, params);
    }
}
