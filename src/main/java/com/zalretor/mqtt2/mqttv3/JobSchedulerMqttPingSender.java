/*
 * A ping sender that does nothing, and its empty init() replaces the parent's, so any attached
 * tracker is never initialized.
 */
package com.zalretor.mqtt2.mqttv3;

import org.eclipse.paho.client.mqttv3.internal.ClientComms;

public class JobSchedulerMqttPingSender extends AbstractMqttPingSender {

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
