/*
 * Holds the two totals of a broadcast's earnings, v8_coin and diamond, as ints; RoomStopResponse
 * carries one of these.
 */
package com.zalretor.live.network.entity.stream;

/**
 * 收益
 */
public class Profit {

    private int v8_coin;
    private int diamond;

    public int getV8_coin() {
        return v8_coin;
    }

    public void setV8_coin(int v8_coin) {
        this.v8_coin = v8_coin;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }
}
