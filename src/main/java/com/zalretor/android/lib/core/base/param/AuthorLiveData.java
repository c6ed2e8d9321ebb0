package com.zalretor.android.lib.core.base.param;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Which of the asked authors are live now, and in which room.
 */
public class AuthorLiveData {
    @SerializedName("info_list")
    private List<Info> infoList;

    public List<Info> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<Info> infoList) {
        this.infoList = infoList;
    }

    public static class Info {
        @SerializedName("author_id")
        private long authorId;

        @SerializedName("room_id")
        private long roomId;

        /** 1 while the author's show is on. */
        @SerializedName("on_show")
        private int onShow;

        public long getAuthorId() {
            return authorId;
        }

        public long getRoomId() {
            return roomId;
        }

        public boolean isOnShow() {
            return onShow == 1;
        }
    }
}
