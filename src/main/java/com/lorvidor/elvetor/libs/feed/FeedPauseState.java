/*
 * Holds one shared static field, typed Object and null until assigned.
 */
package com.lorvidor.elvetor.libs.feed;

public class FeedPauseState {
    public static Object paused;
}
