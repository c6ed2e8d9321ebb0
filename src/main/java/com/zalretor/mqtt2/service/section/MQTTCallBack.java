package com.zalretor.mqtt2.service.section;

/**
 * Receives parsed application messages and a notice that the connection is up.
 */
public interface MQTTCallBack {

    void receiveMsg(UHMessage message);
    void connected();

}
