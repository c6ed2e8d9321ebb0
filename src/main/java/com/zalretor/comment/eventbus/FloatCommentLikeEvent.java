package com.zalretor.comment.eventbus;

/**
 * The floating comment was liked (true) or unliked.
 */
public class FloatCommentLikeEvent {

    private boolean like;

    public FloatCommentLikeEvent(boolean like) {
        this.like = like;
    }

    public boolean isLike() {
        return like;
    }
}
