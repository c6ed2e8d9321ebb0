/*
 * Ranking page response: a page index and a list of RankItem entries. Each entry has a user id,
 * icon, nickname, sex, level, score, an on-show flag and an int follow state. Only is_follow has a
 * setter, so it is the one value of an item that can change after the item is filled.
 */
package com.zalretor.live.network.entity;

import java.util.List;

public class LiveHallRankResp {

    private int page_index;
    private List<RankItem> rank_data;

    public int getPage_index() {
        return page_index;
    }

    public List<RankItem> getRank_data() {
        return rank_data;
    }

    public static class RankItem {

        private long uid;
        private String icon;
        private String nickname;
        private int sex;
        private int user_level;
        private int score;
        private boolean on_show;
        private int is_follow;

        public String getIcon() {
            return icon;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public String getNickname() {
            return nickname;
        }

        public boolean isOn_show() {
            return on_show;
        }

        public int getScore() {
            return score;
        }

        public int getSex() {
            return sex;
        }

        public long getUid() {
            return uid;
        }

        /**
         * Returns the user_level field under a shorter name.
         */
        public int getLevel() {
            return user_level;
        }
    }
}
