package com.lorvidor.elvetor.eventbus;

public class BottomLoadingEvent {
    public Object show; // GEN
}
