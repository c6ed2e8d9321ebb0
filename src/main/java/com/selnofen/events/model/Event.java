/*
 * Holds an integer event type and an untyped payload; mTag stays null unless assigned.
 */
package com.selnofen.events.model;

public class Event {
    public int mType;
    public String mTag;
    public Object data;

    public Event(int type,Object data) {
        this.mType = type;
        this.data = data;
    }

}
