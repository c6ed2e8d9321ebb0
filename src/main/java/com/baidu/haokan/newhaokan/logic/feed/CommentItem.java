/*
 * Plain holder for one comment's text, avatar and isMe flag, which CommentPage.parseComment fills
 * from a JSON comment object.
 */
package com.baidu.haokan.newhaokan.logic.feed;

/**
 * 评论列表中的单条评论数据。
 */
public class CommentItem {
    public String commentText;
    public String avatar;
    /**
     * Set from the _bjh_is_author field in parseComment.
     */
    public boolean isMe;

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isMe() {
        return isMe;
    }

    public void setIsMe(boolean isMe) {
        this.isMe = isMe;
    }
}
