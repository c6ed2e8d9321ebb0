package com.zalretor.charge.balance;

import com.zalretor.charge.manager.ChargeManager;
import com.zalretor.charge.wallet.WalletManager;

/** Refreshes what the user can spend: the balance with its gift bags, and the wallet. */
public final class ChargeUtils {
    private ChargeUtils() {
    }

    public static void refreshBalance() {
        ChargeManager.refreshBalance();
        WalletManager.refresh();
    }
}
