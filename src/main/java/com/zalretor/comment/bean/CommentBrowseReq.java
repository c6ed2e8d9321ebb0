/*
 * Holds a private copy of the comment id array; a null array leaves the field null.
 */
package com.zalretor.comment.bean;

public class CommentBrowseReq {

    private Long[] comments;

    public CommentBrowseReq(Long[] commentList) {
        if (commentList != null) {
            comments = commentList.clone();
        }
    }
}
