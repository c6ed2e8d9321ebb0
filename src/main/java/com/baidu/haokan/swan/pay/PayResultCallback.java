/*
 * Receives the wallet's payment outcome for one PayActivity, writes the status code and params
 * string into its mResult under "status_code" and "params", then finishes it.
 */
package com.baidu.haokan.swan.pay;

import com.baidu.haokan.walletplugin.WalletManager;

/**
 * func:支付结果回调
 */
public class PayResultCallback implements WalletManager.PayCallback {
    public final PayActivity payActivity;

    public PayResultCallback(PayActivity activity) {
        payActivity = activity;
    }

    @Override
    public void onPayResult(int status, String params) {
        payActivity.mResult.putInt("status_code", status);
        payActivity.mResult.putString("params", params);
        PayActivity.finishActivity(payActivity);
    }
}
