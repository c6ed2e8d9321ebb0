/*
 * Response holding a list of comments, a total count and a list of excluded IDs; Serializable, so
 * it can be put in a Bundle.
 */
package com.zalretor.comment.bean;

import java.io.Serializable;
import java.util.List;

public class FeedCommentQueryRsp implements Serializable{
    private List<FeedSubComment> comments;
    private int comment_count;
    private List<Long> exclude;

    /**
     * Ignores both arguments; all fields stay null or 0 until set.
     */
    public FeedCommentQueryRsp(long id, String text) {
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public List<FeedSubComment> getComments() {
        return comments;
    }

    public void setComments(List<FeedSubComment> comments) {
        this.comments = comments;
    }

    public List<Long> getExclude() {
        return exclude;
    }

    public void setExclude(List<Long> exclude) {
        this.exclude = exclude;
    }
}
