/*
 * Static shortcuts that build a StatusLog with one of three connection event types and a single
 * "reason" field, then send it asynchronously.
 */
package com.zalretor.mqtt2.log;

import com.zalretor.mqtt2.log.base.StatusLog;

/**
 * 连接相关的 log helper。
 */
public class ConnectionLogHelper {

    /**
     * AppPingSender calls this together with sendReconnectReason using "ping_timeout" just before
     * it forces connectionLost().
     */
    public static void sendConnectFailed(String reason) {
        StatusLog.newInstance().setEventType("stream_mqtt_connect_failed").setValue("reason", reason).send();
    }

    public static void sendReconnectReason(String reason) {
        StatusLog.newInstance().setEventType("stream_mqtt_reconnect_reason").setValue("reason", reason).send();
    }

    public static void sendDisconnectReason(String reason) {
        StatusLog.newInstance().setEventType("stream_mqtt_disconnect_reason").setValue("reason", reason).send();
    }
}
