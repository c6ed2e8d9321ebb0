package com.zalretor.mqtt2.mqttv3;

import com.zalretor.mqtt2.log.base.Logger;

/**
 * Counts pings that fail in a row. After MAX_FAILED_PINGS of them the connection is taken as
 * lost: the client comms are closed and the callback is told.
 */
public class SimpleMqttPingTracker extends AbstractMqttPingTracker {

    private static final String TAG = "SMPT";

    static final int MAX_FAILED_PINGS = 3;

    private int failedInRow;

    @Override
    public synchronized void onPingSend() {
        log(TAG, "ping send");
    }

    @Override
    public synchronized void onPingSuccess() {
        failedInRow = 0;
    }

    @Override
    public void onPingFailed() {
        boolean lost;
        synchronized (this) {
            failedInRow++;
            lost = failedInRow >= MAX_FAILED_PINGS;
            if (lost) {
                failedInRow = 0;
            }
        }
        if (lost) {
            log(TAG, "connection lost after " + MAX_FAILED_PINGS + " failed pings");
            closeClientComms();
            if (getCallback() != null) {
                getCallback().onConnectionLost();
            }
        }
    }

    @Override
    protected void log(String tag, String message) {
        Logger.d(tag + " " + message);
    }
}
