package com.zalretor.charge;

import com.zalretor.charge.balance.ChargeUtils;

/** What a room does when a top-up ends: after a payment the balance is read again. */
public class ChargeDelegate {
    public void onChargeSuccess() {
        ChargeUtils.refreshBalance();
    }

    public void onChargeFailed(String reason) {
    }
}
