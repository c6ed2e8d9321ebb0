/*
 * Single-method listener that receives a parsed UHMessage entity.
 */
package com.zalretor.mqtt.service.section;

public interface MQTTCallBack {
    void receiveMsg(UHMessage entity);
}
