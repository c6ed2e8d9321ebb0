/*
 * Describes the current user's own ranking entry inside RoomRankResponse, with the same fields as
 * Rank except that the contribution is text. The two classes share no base type, so code handling
 * both must treat them separately.
 */
package com.zalretor.live.network.entity.score;

import com.zalretor.live.network.entity.user.LevelBean;

/**
 * 榜单对象
 */
public class SelfRank {

    /** 用户对象 */
    private User user;

    /** 贡献 */
    private String contribute;

    /** 排名 */
    private int rank;

    /** 是否关注 */
    private int is_follow;

    /** 是否禁言 */
    private int is_ban_speak;

    /** 等级对象 */
    private LevelBean level;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Unlike Rank, the contribution arrives as a String, so it cannot be summed or compared as a
     * number without converting it first.
     */
    public String getContribute() {
        return contribute;
    }

    public void setContribute(String contribute) {
        this.contribute = contribute;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getIs_ban_speak() {
        return is_ban_speak;
    }

    public void setIs_ban_speak(int is_ban_speak) {
        this.is_ban_speak = is_ban_speak;
    }

    public LevelBean getLevel() {
        return level;
    }

    public void setLevel(LevelBean level) {
        this.level = level;
    }

    @Override
    public String toString() {
        // Prints each field in declaration order, with unset objects shown as null.
        return "Rank{" +
                "user=" + user +
                ", contribute=" + contribute +
                ", rank=" + rank +
                ", is_follow=" + is_follow +
                ", is_ban_speak=" + is_ban_speak +
                ", level=" + level +
                '}';
    }
}
