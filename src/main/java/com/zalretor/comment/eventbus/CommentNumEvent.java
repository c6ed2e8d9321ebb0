/*
 * Event for a change in the comment count; the one-argument constructor leaves commentId and
 * deleteNum at zero.
 */
package com.zalretor.comment.eventbus;

/**
 * 评论增删
 */
public class CommentNumEvent {

    public boolean isDelete;
    public int deleteNum; //删除数目
    public long commentId; //评论id

    public CommentNumEvent(boolean isDelete, long commentId, int deleteNum) {
        this.isDelete = isDelete;
        this.deleteNum = deleteNum;
        this.commentId = commentId;
    }

    public CommentNumEvent(boolean isDelete) {
        this.isDelete = isDelete;
    }

}
