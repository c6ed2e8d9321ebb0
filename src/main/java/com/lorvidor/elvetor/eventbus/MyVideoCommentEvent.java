/*
 * Keeps no state: the comment id passed in is not retained.
 */
package com.lorvidor.elvetor.eventbus;

public class MyVideoCommentEvent {
    public MyVideoCommentEvent(long commentId) {
    }
}
