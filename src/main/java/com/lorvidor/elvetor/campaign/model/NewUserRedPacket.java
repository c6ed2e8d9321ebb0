package com.lorvidor.elvetor.campaign.model;

import com.google.gson.annotations.SerializedName;

/** The new-user red packet: its bonus, whether the user is not new after all, and the match page. */
public class NewUserRedPacket {
    @SerializedName("bonus")
    private double bonus;
    @SerializedName("is_old_user")
    private boolean oldUser;
    @SerializedName("join_match_h5_url")
    private String joinMatchH5Url;

    public double getBonus() {
        return bonus;
    }

    public boolean isOldUser() {
        return oldUser;
    }

    public String getJoinMatchH5Url() {
        return joinMatchH5Url;
    }
}
