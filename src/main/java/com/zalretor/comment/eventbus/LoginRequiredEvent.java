package com.zalretor.comment.eventbus;

/**
 * Something needs the member logged in: the kind of request and the title the login page shows.
 */
public class LoginRequiredEvent {

    private int type;
    private String title;

    public LoginRequiredEvent() {
    }

    public int getType() {
        return type;
    }

    public LoginRequiredEvent setType(int type) {
        this.type = type;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public LoginRequiredEvent setTitle(String title) {
        this.title = title;
        return this;
    }
}
