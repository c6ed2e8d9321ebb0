package com.zalretor.mqtt2.mqttv3;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Enables an application to be notified when asynchronous events related to the
 * client occur.
 */
public interface MqttCallback {
    
    /**
     * This method is called when the connection to the server is lost. 
     * @param cause the reason behind the loss of connection.
     */
    public void connectionLost(Throwable cause);

    /**
     * This method is called when a message arrives from the server.
     * @param topic name of the topic on the message was published to
     * @param message the actual message.
     * @throws Exception if a terminal error has occurred.
     */
    public void messageArrived(String topic, MqttMessage message) throws Exception;
    
    /**
     * Called when delivery for a message has been completed.
     * @param token the delivery token associated with the message.
     */
    public void deliveryComplete(IMqttDeliveryToken token);

}
