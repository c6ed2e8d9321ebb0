package com.zalretor.mqtt2.mqttv3;

import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Token that tracks the delivery of a message.
 *
 */
public interface IMqttDeliveryToken extends IMqttToken {

    /**
     * Returns the message which is being tracked by this token.
     *
     * @return The message which is being tracked by this token.
     *
     * @throws  MqttException if there was a problem getting the message
     *
     * @see MqttCallback#deliveryComplete(IMqttDeliveryToken)
     */
    MqttMessage getMessage() throws MqttException;

}
