/*
 * A log event marking the start or stop of the application ping loop, created only through the two
 * factory methods and dispatched by AppPingSender.
 */
package com.zalretor.mqtt2.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONObject;

/**
 * 应用层 ping-pong 生命周期日志。
 */
public class AppPingLifecycleLog implements LogEvent {

    private static final String EVENT_TYPE_START = "mqtt_ping_start";

    private static final String EVENT_TYPE_STOP = "mqtt_ping_stop";

    private String eventType;

    /**
     * Never filled in, so both event types are sent with an empty JSON body.
     */
    private JSONObject eventBody = new JSONObject();

    public static AppPingLifecycleLog start() {
        AppPingLifecycleLog log = new AppPingLifecycleLog();
        log.eventType = EVENT_TYPE_START;
        return log;
    }

    public static AppPingLifecycleLog stop() {
        AppPingLifecycleLog log = new AppPingLifecycleLog();
        log.eventType = EVENT_TYPE_STOP;
        return log;
    }

    @Override
    public String getEventType() {
        return eventType;
    }

    @Override
    public JSONObject getEventBody() {
        return eventBody;
    }
}
