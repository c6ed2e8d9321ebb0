package com.zalretor.mqtt2.mqttv3;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * A listener for messages arriving for a specific topic.
 *
 */
public interface IMqttMessageListener {

    /**
     * This callback is invoked upon the receipt of a message.
     * @param topic The topic on which the message arrived
     * @param message the content of the message arriving
     * @throws Exception to allow user code to throw an exception.
     */
    void messageArrived(String topic, MqttMessage message) throws Exception;
}
