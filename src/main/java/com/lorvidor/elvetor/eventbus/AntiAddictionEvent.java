package com.lorvidor.elvetor.eventbus;

public class AntiAddictionEvent {
    private boolean success;

    public Object action; // GEN

    public boolean isSuccess() {
        return success;
    }

    public Object state; // GEN

    public AntiAddictionEvent(int arg0) {
        // GEN
    }

    public Object status; // GEN
}
