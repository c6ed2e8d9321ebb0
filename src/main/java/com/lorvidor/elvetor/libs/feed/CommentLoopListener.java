/*
 * Callback with one method, which implementers receive when a loop completes.
 */
package com.lorvidor.elvetor.libs.feed;

public interface CommentLoopListener {
    void onLoopComplete();
}
