/*
 * Holds one data field whose type is this same event class, exposed read-only.
 */
package com.lorvidor.elvetor.eventbus;

public class TopicRefreshEvent {
    private com.lorvidor.elvetor.eventbus.TopicRefreshEvent data;

    public com.lorvidor.elvetor.eventbus.TopicRefreshEvent getData() {
        return data;
    }
}
