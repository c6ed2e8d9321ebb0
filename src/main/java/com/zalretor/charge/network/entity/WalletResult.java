/*
 * Gson-mapped wallet balances keyed by uid, diamond, gold and vcoin; each setter returns this for
 * chaining. Missing numeric keys leave a balance at 0 and a missing uid leaves it null. The empty
 * instance created by WalletData.getWallet holds these same defaults.
 */
package com.zalretor.charge.network.entity;

import com.google.gson.annotations.SerializedName;

public class WalletResult {

    @SerializedName("uid")
    private String uid;
    // 我的钱包-dmd
    @SerializedName("diamond")
    private long diamond;
    // 我的钱包-gold
    @SerializedName("gold")
    private long gold;

    @SerializedName("vcoin")
    private long vcoin;

    public long getVcoin() {
        return vcoin;
    }

    public WalletResult setVcoin(long vcoin) {
        this.vcoin = vcoin;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public WalletResult setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public long getDiamond() {
        return diamond;
    }

    public WalletResult setDiamond(long diamond) {
        this.diamond = diamond;
        return this;
    }

    public long getGold() {
        return gold;
    }

    public WalletResult setGold(long gold) {
        this.gold = gold;
        return this;
    }
}
