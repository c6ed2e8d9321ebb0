/*
 * The base for Paho ping senders that forwards ping lifecycle events to an optional
 * MqttPingTracker. Subclasses call the protected hooks, which do nothing while no tracker is set,
 * whereas init() requires that a tracker was set beforehand.
 */
package com.zalretor.mqtt2.mqttv3;

import com.zalretor.mqtt2.log.base.Logger;
import org.eclipse.paho.client.mqttv3.MqttPingSender;
import org.eclipse.paho.client.mqttv3.internal.ClientComms;

public abstract class AbstractMqttPingSender implements MqttPingSender {

    private MqttPingTracker mqttPingTracker;

    private static final String TAG = "AMPS";

    @Override
    public void init(ClientComms comms) {
        // Unlike the hooks below, this has no null check: setMqttPingTracker must be called before
        // Paho invokes init().
        mqttPingTracker.init(comms);
    }

    public void setMqttPingTracker(MqttPingTracker tracker) {
        mqttPingTracker = tracker;
    }

    public MqttPingTracker getMqttPingTracker() {
        return mqttPingTracker;
    }

    protected void onPingSend() {
        if (mqttPingTracker != null) {
            mqttPingTracker.onPingSend();
        }
    }

    protected void onPingSuccess() {
        Logger.d("PING success");
        if (mqttPingTracker != null) {
            mqttPingTracker.onPingSuccess();
        }
    }

    protected void onPingFailed() {
        Logger.d("PING failed");
        if (mqttPingTracker != null) {
            mqttPingTracker.onPingFailed();
        }
    }
}
