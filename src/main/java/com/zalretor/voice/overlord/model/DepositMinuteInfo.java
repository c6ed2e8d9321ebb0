/*
 * Carries a deposit-minute reply parsed by Gson: the user's remaining amount as a string and an
 * expiry value as a long, both kept as sent.
 */
package com.zalretor.voice.overlord.model;

import com.google.gson.annotations.SerializedName;

public class DepositMinuteInfo {

    @SerializedName("user_remain")
    private String userRemain;
    @SerializedName("expired_at")
    private long expiredAt;

    public String getUserRemain() {
        return userRemain;
    }

    public void setUserRemain(String userRemain) {
        this.userRemain = userRemain;
    }

    public long getExpiredAt() {
        return expiredAt;
    }

    public void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }
}
