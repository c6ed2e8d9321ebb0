/*
 * Pairs one channel with two message handlers. MQTTClient calls the ping handler and then the pong
 * handler for each message on that channel, and only the ping handler for lost-connection and
 * delivery events.
 */
package com.zalretor.mqtt.service.section;

import com.zalretor.mqtt.service.define.MessageHandler;

public class MQTTHandler {

    private String tag;
    private String channel;
    private boolean channelAvailable;
    /**
     * Raw MessageHandler type, so any handler can be stored; MQTTClient puts a
     * MessageHandler<MQTTMessage> here.
     */
    private MessageHandler pingHandler;
    private MessageHandler pongHandler;

    public String getTag() {
        return tag;
    }

    public MQTTHandler setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public boolean isChannelAvailable() {
        return channelAvailable;
    }

    public MQTTHandler setChannelAvailable(boolean channelAvailable) {
        this.channelAvailable = channelAvailable;
        return this;
    }

    public MessageHandler getPingHandler() {
        return pingHandler;
    }

    public MQTTHandler setPingHandler(MessageHandler pingHandler) {
        this.pingHandler = pingHandler;
        return this;
    }

    public MessageHandler getPongHandler() {
        return pongHandler;
    }

    public MQTTHandler setPongHandler(MessageHandler pongHandler) {
        this.pongHandler = pongHandler;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * MQTTClient uses this value as the map key, so a null or empty channel makes registration do
     * nothing.
     */
    public MQTTHandler setChannel(String channel) {
        this.channel = channel;
        return this;
    }
}
