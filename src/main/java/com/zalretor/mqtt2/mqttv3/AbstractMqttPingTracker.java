/*
 * The base for ping trackers that keeps the ClientComms handed over in init() and an optional
 * Callback for reporting a lost connection. Subclasses can close the connection through
 * closeClientComms(), which needs init() to have run first.
 */
package com.zalretor.mqtt2.mqttv3;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.internal.ClientComms;

public abstract class AbstractMqttPingTracker implements MqttPingTracker {

    private Callback callback;

    private ClientComms clientComms;

    @Override
    public void init(ClientComms clientComms) {
        this.clientComms = clientComms;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Callback getCallback() {
        return callback;
    }

    protected ClientComms getClientComms() {
        return clientComms;
    }

    /**
     * A MqttException on close is ignored, while a missing ClientComms (init never called) still
     * throws.
     */
    protected void closeClientComms() {
        try {
            getClientComms().close();
        } catch (MqttException e) {
        }
    }

    protected void log(String tag, String message) {
    }


    /**
     * Implemented by the owner of the tracker so it can be told when the tracker decides the
     * connection is gone.
     */
    public interface Callback {

        void onConnectionLost();
    }
}
