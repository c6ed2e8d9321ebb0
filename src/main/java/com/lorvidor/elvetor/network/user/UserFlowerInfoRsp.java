package com.lorvidor.elvetor.network.user;

import com.google.gson.annotations.SerializedName;

/** The user's flowers: how many in all, and this week's rank among senders. */
public class UserFlowerInfoRsp {
    @SerializedName("total_count")
    private int totalCount;

    @SerializedName("weekly_flower")
    private WeeklyFlower weeklyFlower;

    public int getTotalCount() {
        return totalCount;
    }

    public WeeklyFlower getWeeklyFlower() {
        return weeklyFlower;
    }

    /** This week: the user's rank, the week's total, and the share of users the user is ahead of. */
    public static class WeeklyFlower {
        @SerializedName("rank")
        private int rank;
        @SerializedName("total")
        private int total;
        @SerializedName("percent")
        private float percent;

        public int getRank() {
            return rank;
        }

        public int getTotal() {
            return total;
        }

        public float getPercent() {
            return percent;
        }
    }
}
