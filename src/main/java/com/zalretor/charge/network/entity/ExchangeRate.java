/*
 * Gson-mapped pair of gold and vcoin amounts under the JSON keys gold and vcoin; each setter
 * returns this so calls can be chained.
 */
package com.zalretor.charge.network.entity;

import com.google.gson.annotations.SerializedName;

public class ExchangeRate {

    @SerializedName("gold")
    private long gold;
    @SerializedName("vcoin")
    private long vcoin;

    public long getGold() {
        return gold;
    }

    public ExchangeRate setGold(long gold) {
        this.gold = gold;
        return this;
    }

    public long getVcoin() {
        return vcoin;
    }

    public ExchangeRate setVcoin(long vcoin) {
        this.vcoin = vcoin;
        return this;
    }
}
