package com.zalretor.charge.view;

import android.app.AlertDialog;

import androidx.fragment.app.FragmentActivity;

import com.lorvidor.elvetor.activity.CampaignActivity;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.charge.network.entity.ExchangeRate;
import com.zalretor.charge.network.entity.WalletData;
import com.zalretor.charge.url.ChargeUrls;
import com.zalretor.charge.wallet.WalletManager;

/**
 * The exchange offer of a gift panel: how much gold the user's V coins make (at the wallet's rate,
 * ten gold a V coin when the server names none), and a button that takes the user to the charge
 * page's exchange with that amount.
 */
public class ExchangeView {

    static final long DEFAULT_GOLD_PER_VCOIN = 10;

    private long vcoin;
    private AlertDialog dialog;

    public void updateVcoin(long vcoin) {
        this.vcoin = vcoin;
        if (dialog != null && dialog.isShowing()) {
            dialog.setMessage(message());
        }
    }

    /** The gold that the current V coins make. */
    public long exchangeableGold() {
        WalletData wallet = WalletManager.getWallet();
        ExchangeRate rate = wallet == null ? null : wallet.getExchange_rate();
        if (rate == null || rate.getVcoin() <= 0) {
            return vcoin * DEFAULT_GOLD_PER_VCOIN;
        }
        return vcoin * rate.getGold() / rate.getVcoin();
    }

    private String message() {
        return "可用" + vcoin + "V币兑换" + exchangeableGold() + "金币";
    }

    public void show(FragmentActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        release(false);
        dialog = new AlertDialog.Builder(activity)
                .setTitle("兑换")
                .setMessage(message())
                .setPositiveButton("兑换", (d, which) -> CampaignActivity.startCampaign(
                        ChargeUrls.buildUrl("exchange", "vcoin", vcoin), EMConstant.LoginPageSource.wallet))
                .setNegativeButton("取消", null)
                .create();
        if (vcoin <= 0) {
            dialog.setMessage("暂无可兑换的V币");
        }
        dialog.show();
    }

    /** Closes the offer; forget also drops the amount (the panel is going away). */
    public void release(boolean forget) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        if (forget) {
            vcoin = 0;
        }
    }
}
