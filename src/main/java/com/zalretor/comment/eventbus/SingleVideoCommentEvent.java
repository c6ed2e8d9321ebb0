/*
 * Wraps a single CommentData object so that it can be posted as one event.
 */
package com.zalretor.comment.eventbus;

import com.zalretor.android.lib.core.base.param.CommentData;

public class SingleVideoCommentEvent {

    public CommentData commentData;

    public SingleVideoCommentEvent(CommentData commentData) {
        this.commentData = commentData;
    }
}
