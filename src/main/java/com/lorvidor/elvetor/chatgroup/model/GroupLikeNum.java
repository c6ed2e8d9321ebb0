/*
 * Holds two long counts, got_like_num and add_like_num, each 0 until set; both setters return
 * this, so they chain in one expression.
 */
package com.lorvidor.elvetor.chatgroup.model;

public class GroupLikeNum {

    private long got_like_num;
    private long add_like_num;

    public long getGot_like_num() {
        return got_like_num;
    }

    public GroupLikeNum setGot_like_num(long got_like_num) {
        this.got_like_num = got_like_num;
        return this;
    }

    public long getAdd_like_num() {
        return add_like_num;
    }

    public GroupLikeNum setAdd_like_num(long add_like_num) {
        this.add_like_num = add_like_num;
        return this;
    }
}
