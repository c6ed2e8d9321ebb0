/*
 * Holds one entry of a ranking list: the ranked user, their contribution value, position, follow
 * and mute flags, and level. Every field has a plain getter and setter with no checks, and
 * RoomRankResponse carries a list of these entries.
 */
package com.zalretor.live.network.entity.score;

import com.zalretor.live.network.entity.user.LevelBean;

/**
 * 榜单对象
 */
public class Rank {

    /** 用户对象 */
    private User user;

    /** 贡献值 */
    private long contribute;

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

    public long getContribute() {
        return contribute;
    }

    public void setContribute(long contribute) {
        this.contribute = contribute;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * The follow state is kept as an int rather than a boolean, and nothing here checks which
     * values it may take.
     */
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
        // Builds its text from each field in declaration order; user and level print through their
        // own toString, or as null when unset.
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
