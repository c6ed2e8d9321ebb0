/*
 * Gson-mapped container for a wallet and an exchange rate. getWallet never returns null: if no
 * wallet was set, it creates an empty WalletResult, stores it and returns that same instance
 * afterwards. getExchange_rate can still return null.
 */
package com.zalretor.charge.network.entity;

import com.google.gson.annotations.SerializedName;

public class WalletData {

    @SerializedName("wallet")
    private WalletResult wallet;

    @SerializedName("exchange_rate")
    private ExchangeRate exchange_rate;

    public WalletResult getWallet() {
        if(null == wallet) {
            wallet = new WalletResult();
        }
        return wallet;
    }

    public WalletData setWallet(WalletResult wallet) {
        this.wallet = wallet;
        return this;
    }

    public ExchangeRate getExchange_rate() {
        return exchange_rate;
    }

    public WalletData setExchange_rate(ExchangeRate exchange_rate) {
        this.exchange_rate = exchange_rate;
        return this;
    }
}
