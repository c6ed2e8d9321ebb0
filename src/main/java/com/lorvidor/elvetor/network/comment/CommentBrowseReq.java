/*
 * Request body that holds a copy of the given comment ids, or null if given null.
 */
package com.lorvidor.elvetor.network.comment;

@Deprecated
public class CommentBrowseReq {
    private Long[] comments;

    public CommentBrowseReq(Long[] commentIds) {
        if (commentIds != null) {
            comments = commentIds.clone();
        }
    }

    public CommentBrowseReq(){}
}
