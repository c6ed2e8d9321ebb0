/*
 * Callback contract for messages of type T, lost connections and completed deliveries.
 */
package com.zalretor.mqtt2.service.define;

public interface MessageHandler<T> {
    void handleMessage(T message);

    void connectionLost(Throwable e);

    void deliveryComplete(Object token);
}
