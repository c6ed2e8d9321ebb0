/*
 * A log event that carries one statistics window from AppPingSender: start and end times in
 * milliseconds, along with the ping and pong counts sent during that window.
 */
package com.zalretor.mqtt2.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONObject;

/**
 * ping 统计日志。
 */
public class PingStatisticsLog implements LogEvent {

    private static final String EVENT_TYPE_PING_STATISTICS = "mqtt_ping_statistics";

    private JSONObject eventBody = new JSONObject();

    /**
     * endTime is passed by the caller. AppPingSender passes startTime plus 15 minutes, not the
     * moment the log was actually created.
     */
    public PingStatisticsLog(long startTime, long endTime, int pingCount, int pongCount) {
        try {
            eventBody.put("start_time", startTime);
            eventBody.put("end_time", endTime);
            eventBody.put("ping_count", pingCount);
            eventBody.put("pong_count", pongCount);
        } catch (Exception ignored) {

        }
    }

    @Override
    public JSONObject getEventBody() {
        return eventBody;
    }

    @Override
    public String getEventType() {
        return EVENT_TYPE_PING_STATISTICS;
    }
}
