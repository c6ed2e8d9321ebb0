/*
 * Payment delegation: onExec passes the "order_info" string from mParams to the wallet manager
 * with a PayResultCallback, which later fills mResult and finishes this activity.
 * createOrderBundle builds params under the key onExec reads.
 */
package com.baidu.haokan.swan.pay;

import android.os.Bundle;

import com.baidu.haokan.walletplugin.WalletManager;
import com.baidu.searchbox.process.ipc.delegate.activity.ActivityDelegation;

/**
 * func:支付分流
 */

public class PayActivity extends ActivityDelegation {

    @Override
    public boolean onExec() {
        // Empty params start no payment and write no result.
        if (mParams.isEmpty()) {
            return false;
        }
        WalletManager.getInstance(getAgent()).doPay(getAgent(),
                mParams.getString("order_info"),
                new PayResultCallback(this));
        return false;
    }

    public static Bundle createOrderBundle(String orderInfo) {
        Bundle orderBundle = new Bundle();
        orderBundle.putString("order_info", orderInfo);
        return orderBundle;
    }

    public static void finishActivity(PayActivity activity) {
        activity.finish();
    }
}
