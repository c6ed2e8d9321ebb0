package com.lorvidor.elvetor.activity;

public class MatchSelectEvent {
    public Object selected; // GEN
}
