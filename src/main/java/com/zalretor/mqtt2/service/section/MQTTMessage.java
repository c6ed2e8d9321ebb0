/*
 * Pairs a topic string with a Paho message so callers can pass both together.
 */
package com.zalretor.mqtt2.service.section;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MQTTMessage {
    public MqttMessage message;
    public String channel;

    public MQTTMessage(String channel, MqttMessage message) {
        this.channel = channel;
        this.message = message;
    }

    public static MQTTMessage create(String channel, String payload) {
        MqttMessage mqttMessage = new MqttMessage();
        // The payload is encoded with the platform default charset (UTF-8 on Android), and
        // getPayload decodes it with the same charset.
        mqttMessage.setPayload(payload.getBytes());
        return new MQTTMessage(channel, mqttMessage);
    }

    public String getPayload() {
        return new String(message.getPayload());
    }
}
