package com.lorvidor.elvetor.eventbus;

public class FavoriteCountEvent {
    private int count;

    public FavoriteCountEvent(int arg0) {
    }

    public int getCount() {
        return count;
    }
}
