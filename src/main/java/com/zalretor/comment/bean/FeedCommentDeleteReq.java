/*
 * Request naming comments to delete, holding a copy of the given ID array, or null.
 */
package com.zalretor.comment.bean;

public class FeedCommentDeleteReq {
    private Long[] comments;

    public FeedCommentDeleteReq(Long[] commentIds) {
        if (commentIds != null) {
            this.comments = commentIds.clone();
        }
    }
}
