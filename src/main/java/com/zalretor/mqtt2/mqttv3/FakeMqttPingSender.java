/*
 * A Paho MqttPingSender whose methods all do nothing, so the MQTT keep-alive ping is never sent or
 * scheduled.
 */
package com.zalretor.mqtt2.mqttv3;

import org.eclipse.paho.client.mqttv3.MqttPingSender;
import org.eclipse.paho.client.mqttv3.internal.ClientComms;

/**
 * Fake MQTT ping sender
 */
public class FakeMqttPingSender implements MqttPingSender {

    @Override
    public void init(ClientComms comms) {

    }

    @Override
    public void start() {

    }

    @Override
    public void schedule(long delayInMilliseconds) {

    }

    @Override
    public void stop() {

    }
}
