/*
 * Routing entry that MQTTClient stores per channel. The ping handler receives incoming messages,
 * lost connections and delivery completions, while MQTTClient calls only handleMessage on the pong
 * handler.
 */
package com.zalretor.mqtt2.service.section;

public class MQTTHandler {

    private boolean channelAvailable;
    //接收到的是订阅的channel
    private String channel;
    private String tag;
    /**
     * Raw MessageHandler types, so the compiler does not check the message type passed to them.
     */
    private com.zalretor.mqtt2.service.define.MessageHandler pingHandler;
    private com.zalretor.mqtt2.service.define.MessageHandler pongHandler;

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

    public com.zalretor.mqtt2.service.define.MessageHandler getPingHandler() {
        return pingHandler;
    }

    /**
     * Setters return this, so a handler can be built in one chained expression.
     */
    public MQTTHandler setPingHandler(com.zalretor.mqtt2.service.define.MessageHandler pingHandler) {
        this.pingHandler = pingHandler;
        return this;
    }

    public com.zalretor.mqtt2.service.define.MessageHandler getPongHandler() {
        return pongHandler;
    }

    public MQTTHandler setPongHandler(com.zalretor.mqtt2.service.define.MessageHandler pongHandler) {
        this.pongHandler = pongHandler;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public MQTTHandler setChannel(String channel) {
        this.channel = channel;
        return this;
    }

}
