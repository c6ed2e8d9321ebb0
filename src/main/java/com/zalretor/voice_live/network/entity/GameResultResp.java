package com.zalretor.voice_live.network.entity;

/** The outcome of a room game (dice, finger guessing): which game and the value it gave. */
public class GameResultResp {
    private int type;
    private int result;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
