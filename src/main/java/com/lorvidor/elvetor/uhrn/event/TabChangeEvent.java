package com.lorvidor.elvetor.uhrn.event;

public class TabChangeEvent {
    public Object tag; // GEN
}
