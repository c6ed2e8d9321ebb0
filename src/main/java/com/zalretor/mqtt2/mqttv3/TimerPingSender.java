/*
 * Schedules one-shot ping tasks on a daemon timer. init must run before start, because start reads
 * the keep-alive from the stored comms. Each task asks the comms to check for activity and reports
 * the ping's result through the listener. schedule queues the next task, and after stop it does
 * nothing.
 */
package com.zalretor.mqtt2.mqttv3;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttToken;
import org.eclipse.paho.client.mqttv3.internal.ClientComms;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Sends the MQTT keep-alive pings from a java.util.Timer, and reports each ping's outcome to the
 * tracker.
 */
public class TimerPingSender extends AbstractMqttPingSender {

    private ClientComms comms;
    private Timer timer;

    @Override
    public void init(ClientComms comms) {
        super.init(comms);
        this.comms = comms;
    }

    @Override
    public synchronized void start() {
        // A daemon thread keeps the timer from holding the JVM open. Each start makes a fresh
        // timer.
        timer = new Timer("MQTT Ping", true);
        schedule(comms.getKeepAlive());
    }

    @Override
    public synchronized void stop() {
        if (timer != null) {
            // Nulling the field after cancel matters because a cancelled Timer throws
            // IllegalStateException when scheduled again. With the field null, later schedule
            // calls are skipped instead.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public synchronized void schedule(long delayInMilliseconds) {
        if (timer != null) {
            timer.schedule(new PingTask(), delayInMilliseconds);
        }
    }

    private class PingTask extends TimerTask {
        @Override
        public void run() {
            MqttToken token = comms.checkForActivity(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    onPingSuccess();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    onPingFailed();
                }
            });
            // onPingSend is reported only when checkForActivity returned a token; a null token
            // means no ping went out on this run.
            if (token != null) {
                onPingSend();
            }
        }
    }
}
