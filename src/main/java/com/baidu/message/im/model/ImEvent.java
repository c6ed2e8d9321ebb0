package com.baidu.message.im.model;

/** An IM page's result on the EventBus: its code (20001: a follow) and whether it succeeded. */
public class ImEvent {
    public int code;
    public boolean success;

    public ImEvent setCode(int code) {
        this.code = code;
        return this;
    }

    public ImEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }
}
