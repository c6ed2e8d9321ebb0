/*
 * Returns a contribution value together with a text field from a score request, each with a plain
 * getter and setter.
 */
package com.zalretor.live.network.entity.score;

/**
 * 积分汇报
 */
public class RoomScoreResponse {

    /**
     * 贡献值
     */
    private long contribute;

    private String text;

    public long getContribute() {
        return contribute;
    }

    public void setContribute(long contribute) {
        this.contribute = contribute;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
