package com.lorvidor.elvetor.user.model;

import com.google.gson.annotations.SerializedName;

/** The answer to a daily sign-in: its code (0 is success), the flowers it gave and the user's total. */
public class SignResult {
    @SerializedName("code")
    private int code;

    @SerializedName("reward_count")
    private int rewardCount;

    @SerializedName("flower_count")
    private String flowerCount;

    public int getCode() {
        return code;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public String getFlowerCount() {
        return flowerCount;
    }
}
