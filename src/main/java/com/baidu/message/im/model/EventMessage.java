package com.baidu.message.im.model;

/** An IM page's result on the EventBus: its type (20001: a follow) and whether it succeeded. */
public class EventMessage {
    public int type;
    public boolean success;

    public EventMessage withType(int type) {
        this.type = type;
        return this;
    }

    public EventMessage withSuccess(boolean success) {
        this.success = success;
        return this;
    }
}
