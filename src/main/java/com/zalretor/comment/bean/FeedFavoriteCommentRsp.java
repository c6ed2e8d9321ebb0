package com.zalretor.comment.bean;

/**
 * The answer to liking or unliking a comment; its callers only check that it came.
 */
public class FeedFavoriteCommentRsp {
}
