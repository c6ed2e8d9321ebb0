package com.zalretor.mqtt.service.section;

/**
 * Source of the application udid, its only method.
 */
public interface MQTTCommonImp {

    /**
     * @return application udid
     */
    String getUdid();
}
