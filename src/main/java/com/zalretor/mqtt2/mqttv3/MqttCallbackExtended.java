package com.zalretor.mqtt2.mqttv3;

/**
 * Extended interface for {@link MqttCallback} implementations.
 */
public interface MqttCallbackExtended extends MqttCallback {

    /**
     * This callback is invoked once the client has completed connecting.
     * @param reconnect whether the connection was a reconnect
     * @param serverURI the server the client connected to
     */
    void connectComplete(boolean reconnect, String serverURI);
}
