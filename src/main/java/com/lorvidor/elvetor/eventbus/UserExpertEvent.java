/*
 * Event holding a login or finish kind; the constructor always overwrites the finish default, even
 * with null.
 */
package com.lorvidor.elvetor.eventbus;

public class UserExpertEvent {
    public enum EventType {
        login, finish
    }

    public UserExpertEvent.EventType eventType = UserExpertEvent.EventType.finish;

    public UserExpertEvent(UserExpertEvent.EventType eventType) {
        this.eventType = eventType;
    }
}
