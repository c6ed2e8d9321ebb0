package com.lorvidor.elvetor.messages.entity;

public class NoticeData {
    private int type;

    public int getType() {
        return type;
    }
}
