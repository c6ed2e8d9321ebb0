/*
 * Couples an MQTT message with the topic it arrived on and the topic replies are published to.
 */
package com.zalretor.mqtt.service.section;

import com.zalretor.mqtt.mqttv3.MqttMessage;

public class MQTTMessage {
    public String channel;
    public String publishChannel;
    public MqttMessage message;

    public MQTTMessage(final String channelMessage, final String publishChannel, MqttMessage entity) {
        this.channel = channelMessage;
        this.publishChannel = publishChannel;
        this.message = entity;
    }

    /**
     * Decodes with the platform default charset, as create encodes, so text survives a round trip.
     */
    public String getPayload() {
        final byte[] bytes = message.getPayload();
        return new String(bytes);
    }

    /**
     * name becomes channel and channel becomes publishChannel; sendMessage publishes only to the
     * latter.
     */
    public static MQTTMessage create(final String name, final String channel, String msg) {
        final MqttMessage mqttMessage = new MqttMessage();
        mqttMessage.setPayload(msg.getBytes());
        return new MQTTMessage(name, channel, mqttMessage);
    }
}
