/*
 * Holds an event type and its own JSON body, filled in one of two ways. The public constructor
 * copies a LogEntry's values and then adds video identity fields. The Builder collects fields and
 * passes them to the private constructor, which copies them key by key. A JSONException is printed
 * and stops the copy, and the fields put before it stay.
 */
package com.lorvidor.elvetor.log;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * An analytics event made from a LogEntry, with the video's identity when it concerns one, or
 * built field by field.
 */
public class LogEvent2 implements LogEvent {
    private final String type;
    /**
     * Each instance owns its body, so a Builder that keeps adding fields after build() does not
     * change events already built.
     */
    private final JSONObject body = new JSONObject();

    public LogEvent2(LogEntry entry, VideoData video) {
        this.type = entry.getEvent();
        try {
            // Entry values go in first, so a video's "vid" or "category_id" replaces an entry
            // value under the same key.
            for (Map.Entry<String, Object> e : entry.getValues().entrySet()) {
                body.put(e.getKey(), e.getValue());
            }
            if (video != null) {
                body.put("vid", video.getVid());
                body.put("category_id", video.getCategoryId());
                body.put("author_id", video.getAuthorId());
                body.put("impression_id", video.getImpressionId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only Builder.build calls this; copying keeps the builder's JSONObject separate from the
     * event's.
     */
    private LogEvent2(String type, JSONObject body) {
        this.type = type;
        try {
            for (java.util.Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                String key = keys.next();
                this.body.put(key, body.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return type;
    }

    @Override
    public JSONObject getEventBody() {
        // Returns the live body, so a caller's changes show in this event.
        return body;
    }

    /** Builds an event from its name, its page and its fields. */
    public static class Builder {
        private String event;
        private final JSONObject body = new JSONObject();

        public Builder event(String event) {
            this.event = event;
            return this;
        }

        public Builder page(String page) {
            return put("page", page);
        }

        /**
         * A failing put is printed and skipped, and the builder keeps its earlier fields.
         */
        public Builder put(String key, Object value) {
            try {
                body.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * A null map adds nothing.
         */
        public Builder putAll(Map<String, ?> values) {
            if (values != null) {
                for (Map.Entry<String, ?> e : values.entrySet()) {
                    put(e.getKey(), e.getValue());
                }
            }
            return this;
        }

        /**
         * If event() was never called, the built event's type is null.
         */
        public LogEvent2 build() {
            return new LogEvent2(event, body);
        }
    }
}
