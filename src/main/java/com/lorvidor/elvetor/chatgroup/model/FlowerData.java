/*
 * Holds one int got_like_num, 0 until set, with a plain getter and setter.
 */
package com.lorvidor.elvetor.chatgroup.model;

public class FlowerData {

    private int got_like_num;

    public int getGot_like_num() {
        return got_like_num;
    }

    public void setGot_like_num(int got_like_num) {
        this.got_like_num = got_like_num;
    }
}
