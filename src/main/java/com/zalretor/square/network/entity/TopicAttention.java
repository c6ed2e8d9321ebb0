/*
 * Wraps one int follow flag for a topic with a chained setter; the flag reads 0 whenever it is
 * unset.
 */
package com.zalretor.square.network.entity;

import java.io.Serializable;

public class TopicAttention implements Serializable{
    /**
     * 是否关注 0：未关注 1：关注了
     */
    private int is_follow;

    public int getIs_follow() {
        return is_follow;
    }

    public TopicAttention setIs_follow(int is_follow) {
        this.is_follow = is_follow;
        return this;
    }
}
