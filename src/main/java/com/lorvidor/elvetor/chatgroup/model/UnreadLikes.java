/*
 * Unread-like data read from JSON: a like count, the liking users, a display end timestamp in an
 * unstated unit and a list of RedPacketBannerItem entries. The fields are public and also have
 * getters and setters, so both paths reach the same values.
 */
package com.lorvidor.elvetor.chatgroup.model;

import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.chatgroup.ChatUserBean;

import java.util.List;

public class UnreadLikes {
    /**
     * like_num is its own JSON value; nothing here keeps it equal to the size of like_users.
     */
    @SerializedName("like_num")
    public int like_num;
    @SerializedName("like_users")
    public List<ChatUserBean> like_users;
    @SerializedName("display_end_timestamp")
    public long display_end_timestamp;
    @SerializedName("items")
    public List<RedPacketBannerItem> items;

    public int getLike_num() {
        return like_num;
    }

    public List<ChatUserBean> getLike_users() {
        return like_users;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public void setLike_users(List<ChatUserBean> like_users) {
        this.like_users = like_users;
    }

    public long getDisplay_end_timestamp() {
        return display_end_timestamp;
    }

    public void setDisplay_end_timestamp(long display_end_timestamp) {
        this.display_end_timestamp = display_end_timestamp;
    }

    public List<RedPacketBannerItem> getItems() {
        return items;
    }

    public void setItems(List<RedPacketBannerItem> items) {
        this.items = items;
    }
}
