/*
 * Maps a JSON object whose list key holds recent-call entries; each entry carries an icon, a user
 * name and a cycle string, kept as the server sends them.
 */
package com.zalretor.voice.overlord.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardCycle {

    /**
     * Stays null when the JSON has no list key, because Gson leaves missing fields unset.
     */
    @SerializedName("list")
    private List<RecentCall> recentCalls;

    public List<RecentCall> getRecentCalls() {
        return recentCalls;
    }

    public void setRecentCalls(List<RecentCall> recentCalls) {
        this.recentCalls = recentCalls;
    }

    /**
     * Static, so Gson can create entries without an outer CardCycle instance.
     */
    public static class RecentCall {
        @SerializedName("icon")
        private String icon;

        @SerializedName("username")
        private String userName;

        @SerializedName("cycle_string")
        private String cycleString;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getCycleString() {
            return cycleString;
        }

        public void setCycleString(String cycleString) {
            this.cycleString = cycleString;
        }
    }
}
