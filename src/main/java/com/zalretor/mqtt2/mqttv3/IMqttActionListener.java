package com.zalretor.mqtt2.mqttv3;

import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * Listener for the successful or unsuccessful completion of an MQTT action.
 */
public interface IMqttActionListener {

    /**
     * This method is invoked when an action has completed successfully.
     * @param asyncActionToken associated with the action that has completed
     */
    void onSuccess(IMqttToken asyncActionToken);

    /**
     * This method is invoked when an action fails.
     * @param asyncActionToken associated with the action that has failed
     * @param exception thrown by the action that has failed
     */
    void onFailure(IMqttToken asyncActionToken, Throwable exception);
}
