/*
 * Event for a video list: the position constructor leaves the kind at click, while the other sets
 * the kind and leaves position at zero.
 */
package com.lorvidor.elvetor.eventbus;

public class UserVideoClickItemEvent {
    public enum EventType {
        click, finish, loadmore, login
    }

    public EventType eventType = EventType.click;
    public int position;

    public UserVideoClickItemEvent(int position) {
        this.position = position;
    }

    public UserVideoClickItemEvent(EventType finish) {
        eventType = finish;
    }

    public EventType getEventType() {
        return eventType;
    }

}
