/*
 * Names a deleted comment by its main and sub ids; the constructor always overwrites the
 * isMainComment default of true.
 */
package com.zalretor.comment.eventbus;

/**
 * 删除评论
 */
public class DeleteCommentEvent {

    public long mainCommentId;
    public long subCommentId;
    public boolean isMainComment = true;

    public DeleteCommentEvent(long mainCommentId, long subCommentId, boolean isMainComment) {
        this.mainCommentId = mainCommentId;
        this.subCommentId = subCommentId;
        this.isMainComment = isMainComment;
    }

}
