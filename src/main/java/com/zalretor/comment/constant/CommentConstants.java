package com.zalretor.comment.constant;

/**
 * Constants of the comment module.
 */
public class CommentConstants {

    /**
     * Logged positions are 1-based: a raw position of 1 is the first comment.
     */
    public static final int POSITION_OFFSET = 1;
}
