package com.zalretor.square.network.entity;

/**
 * The answer to liking a topic voice: the new count and whether it is liked now (1).
 */
public class TopicCommentLike {

    private int digg_num;
    private int liked;

    public int getDigg_num() {
        return digg_num;
    }

    public void setDigg_num(int digg_num) {
        this.digg_num = digg_num;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }
}
