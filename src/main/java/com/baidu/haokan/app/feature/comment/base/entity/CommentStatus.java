/*
 * A mutable snapshot of one comment's ids, like, comment and reply counts, and its liked, hidden,
 * top and author flags, with no logic.
 */
package com.baidu.haokan.app.feature.comment.base.entity;

/**
 * 评论状态
 */

public class CommentStatus {
    public String replyId;
    public String parentId;
    public int likeCount;
    public int commentCount;
    public int replyCount;
    public boolean isLiked;
    public boolean isHidden;
    public boolean isTop;
    public boolean isAuthor;
}
