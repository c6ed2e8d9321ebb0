package com.zalretor.comment.event;

/**
 * The voice comment pager moved to a page.
 */
public class PageSelectedEvent {

    private int position;

    public PageSelectedEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
