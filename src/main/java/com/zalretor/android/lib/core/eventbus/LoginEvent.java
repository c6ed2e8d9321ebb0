package com.zalretor.android.lib.core.eventbus;

/**
 * Posted on the event bus when the user has signed in.
 */
public class LoginEvent {
}
