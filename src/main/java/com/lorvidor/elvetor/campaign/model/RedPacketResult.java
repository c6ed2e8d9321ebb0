package com.lorvidor.elvetor.campaign.model;

import com.google.gson.annotations.SerializedName;

/** An opened new-year red packet: the amount in hundredths and the match page it leads to. */
public class RedPacketResult {
    @SerializedName("money")
    private double money;
    @SerializedName("join_match_h5_url")
    private String joinMatchUrl;

    public double getMoney() {
        return money;
    }

    public String getJoinMatchUrl() {
        return joinMatchUrl;
    }
}
