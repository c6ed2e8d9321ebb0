package com.zalretor.comment.eventbus;

/**
 * The member left the login page without logging in.
 */
public class LoginCancelEvent {

    public LoginCancelEvent() {
    }
}
