package com.zalretor.mqtt2.service.section;

/**
 * Receives parsed application messages and a notice that the connection is up.
 */
public interface MQTTCallBack {

    void receiveMsg(UHMessage message);
    /**
     * Called once the connection is up. Callbacks that do not care need not implement it.
     */
    default void connected() {
    }

}
