/*
 * One banner entry: a long envelope id, got_number, money_type and a ChatUserBean for the user,
 * each read from its snake_case key.
 */
package com.lorvidor.elvetor.chatgroup.model;

import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.chatgroup.ChatUserBean;

public class RedPacketBannerItem {

    /**
     * Uses the same key and long type as RedPacketInfo's id, so banner entries and packet messages
     * can be matched on this value.
     */
    @SerializedName("red_envelope_id")
    private long red_envelope_id;
    @SerializedName("got_number")
    private int got_number;
    @SerializedName("money_type")
    private int money_type;
    /**
     * Null when the key is absent, so callers reading user details need a null check.
     */
    @SerializedName("user_info")
    private ChatUserBean user_info;

    public long getRed_envelope_id() {
        return red_envelope_id;
    }

    public void setRed_envelope_id(long red_envelope_id) {
        this.red_envelope_id = red_envelope_id;
    }

    public int getGot_number() {
        return got_number;
    }

    public void setGot_number(int got_number) {
        this.got_number = got_number;
    }

    public int getMoney_type() {
        return money_type;
    }

    public void setMoney_type(int money_type) {
        this.money_type = money_type;
    }

    public ChatUserBean getUser_info() {
        return user_info;
    }

    public void setUser_info(ChatUserBean user_info) {
        this.user_info = user_info;
    }

}
