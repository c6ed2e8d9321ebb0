package com.zalretor.square.event;

/**
 * The post at this position of the list was deleted.
 */
public class PostDeletedEvent {

    private int position;

    public PostDeletedEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
