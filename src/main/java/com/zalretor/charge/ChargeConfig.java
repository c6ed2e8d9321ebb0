package com.zalretor.charge;

import android.app.Activity;

import com.lorvidor.elvetor.activity.CampaignActivity;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.charge.url.ChargeUrls;
import com.zalretor.charge.wallet.WalletManager;

/**
 * The charge (top-up) settings of one room's gift panel: the page that the panel opens, and the
 * balance that it refreshes.
 */
public class ChargeConfig {

    private final Activity activity;
    private final long roomId;

    public ChargeConfig(Activity activity, long roomId) {
        this.activity = activity;
        this.roomId = roomId;
    }

    private ChargeDelegate delegate;
    private com.zalretor.charge.log.ApkDownloadTask logDelegate;

    public void setDelegate(ChargeDelegate delegate) {
        this.delegate = delegate;
    }

    public ChargeDelegate getDelegate() {
        return delegate;
    }

    /** The statistics of this room's top-ups. */
    public void setLogDelegate(com.zalretor.charge.log.ApkDownloadTask logDelegate) {
        this.logDelegate = logDelegate;
    }

    public com.zalretor.charge.log.ApkDownloadTask getLogDelegate() {
        return logDelegate;
    }

    public long getRoomId() {
        return roomId;
    }

    /** Asks the server for the balance again; WalletManager's listeners hear the answer. */
    public void refresh() {
        WalletManager.refresh();
    }

    /** Opens the charge page of this room. */
    public void showCharge() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CampaignActivity.startCampaign(ChargeUrls.getUrl("live"), EMConstant.LoginPageSource.stream);
    }
}
