/*
 * Carries a like result: an int liked flag and the like count, with chained setters. Both ints
 * default to 0 when unset.
 */
package com.zalretor.square.network.entity;

import java.io.Serializable;

public class LikeResp implements Serializable {

    private int liked;

    private int digg_num;

    public int getLiked() {
        return liked;
    }

    public LikeResp setLiked(int liked) {
        this.liked = liked;
        return this;
    }

    public int getDigg_num() {
        return digg_num;
    }

    public LikeResp setDigg_num(int digg_num) {
        this.digg_num = digg_num;
        return this;
    }
}
