/*
 * Event for a like or a sub-comment submission, with Type choosing which. The first constructor
 * fills pos and leaves commentData null; the second fills commentData and leaves pos at 0.
 */
package com.zalretor.comment.eventbus;

import com.zalretor.android.lib.core.base.param.CommentData;
import com.zalretor.comment.bean.FeedReplyComment;

/**
 * 提交点赞、二级评论
 */
public class SubmitCommentEvent {

    public enum Type {
        LIKE,
        SUBCOMMENT;
    }

    public Type type;
    public int pos;
    public FeedReplyComment comment;
    public CommentData commentData;
    public SubmitCommentEvent(Type type, int pos, FeedReplyComment comment) {
        this.type = type;
        this.pos = pos;
        this.comment = comment;
    }

    public SubmitCommentEvent(Type type, FeedReplyComment comment, CommentData commentData) {
        this.type = type;
        this.comment = comment;
        this.commentData = commentData;
    }
}
