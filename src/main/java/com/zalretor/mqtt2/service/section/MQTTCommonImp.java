/*
 * Declares one method that returns a udid string.
 */
package com.zalretor.mqtt2.service.section;

public interface MQTTCommonImp {

    String getUdid();

}
