/*
 * Marker interface with no members; implementing it adds no behaviour.
 */
package com.zalretor.mqtt.service.define;

public interface Subscriber {

}
