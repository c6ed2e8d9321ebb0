/*
 * Read-only holder of a single integer count.
 */
package com.lorvidor.elvetor.eventbus;

public class FeedbackReplyEvent {
    private int count;

    public int getCount() {
        return count;
    }
}
