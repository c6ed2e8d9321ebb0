/*
 * Builds layer events by action name with chained extras, wrapping LayerEvent.obtainEvent.
 */
package com.baidu.haokan.app.hkvideoplayer.event;

import android.text.TextUtils;

import com.baidu.searchbox.player.event.LayerEvent;
import com.baidu.searchbox.player.event.VideoEvent;

/**
 * 事件中心
 */
public class ActionEvent extends LayerEvent {

    protected ActionEvent() {
        super(null);
    }

    /**
     * 事件构建者
     */
    public static class EventBuilder {

        public VideoEvent event;

        public EventBuilder(String action) {
            // Null or empty actions are rejected with a RuntimeException before any event is
            // obtained.
            if (TextUtils.isEmpty(action)) {
                throw new RuntimeException("build video event, action params cannot be null ...");
            }
            event = LayerEvent.obtainEvent(action);
        }

        public EventBuilder withExtra(int key, Object value) {
            event.putExtra(key, value);
            return this;
        }

        /**
         * Returns the same event instance on every call, so extras added afterward also change an
         * event that was already built.
         */
        public VideoEvent build() {
            return event;
        }

    }

}
