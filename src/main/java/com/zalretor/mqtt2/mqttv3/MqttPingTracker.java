package com.zalretor.mqtt2.mqttv3;

import org.eclipse.paho.client.mqttv3.internal.ClientComms;

/**
 * Watches the outcome of the MQTT-level pings that a ping sender sends.
 */
public interface MqttPingTracker {

    void init(ClientComms comms);

    void onPingSend();

    void onPingSuccess();

    void onPingFailed();
}
