/*
 * Connection and routing settings that MQTTClient reads throughout its lifecycle.
 */
package com.zalretor.mqtt2.service.section;

public class RoomResponse {
    /**
     * Server URI passed to MqttAsyncClient in init.
     */
    private String mqtt_addr;
    /**
     * Topic that is subscribed, and the key under which prepare registers the handler.
     */
    private String sub_chan;
    /**
     * Topic that publish sends to and that ACK replies use.
     */
    private String pub_chan;
    private String username;
    /**
     * Must be non-null, because connect calls toCharArray on it.
     */
    private String password;
    private String clientID;
    /**
     * Topic on which the broker publishes "close" if the client drops without disconnecting.
     */
    private String willTopic;
    /**
     * Values above 0 start the app pinger after a connect. 0 or below leaves it off.
     */
    private int pingInterval;
    private String pingStrategy;

    public String getWillTopic() {
        return willTopic;
    }

    /**
     * The only setter here that returns this for chaining.
     */
    public RoomResponse setWillTopic(String willTopic) {
        this.willTopic = willTopic;
        return this;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getClientID() {
        return clientID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMqtt_addr() {
        return mqtt_addr;
    }

    public void setMqtt_addr(String mqtt_addr) {
        this.mqtt_addr = mqtt_addr;
    }

    public String getSub_chan() {
        return sub_chan;
    }

    public void setSub_chan(String sub_chan) {
        this.sub_chan = sub_chan;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPub_chan() {
        return pub_chan;
    }

    public void setPub_chan(String pub_chan) {
        this.pub_chan = pub_chan;
    }

    public int getPingInterval() {
        return pingInterval;
    }

    public void setPingInterval(int pingInterval) {
        this.pingInterval = pingInterval;
    }

    public String getPingStrategy() {
        return pingStrategy;
    }

    public void setPingStrategy(String pingStrategy) {
        this.pingStrategy = pingStrategy;
    }
}
