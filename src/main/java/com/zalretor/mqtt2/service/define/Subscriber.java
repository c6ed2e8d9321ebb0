/*
 * Marker interface that declares no methods.
 */
package com.zalretor.mqtt2.service.define;

public interface Subscriber {

}
