package com.lorvidor.elvetor.eventbus;

public class FollowEvent {
    public FollowEvent(int arg0, boolean arg1) {
    }
}
