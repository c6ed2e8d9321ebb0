package com.baidu.haokan.walletplugin;

import android.app.Activity;
import android.content.Context;

import com.baidu.searchbox.plugin.api.InvokeCallback;

/**
 * The wallet: pays an order through the wallet plugin. The answer's status follows the
 * mini-program pay codes: 0 paid, 1 paying, 2 cancelled, 6 failed; a plugin that cannot be
 * loaded or run counts as failed, with its reason as the params.
 */
public class WalletManager {
    public static final String WALLET_PLUGIN = "com.baidu.wallet";
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAILED = 6;

    public interface PayCallback {
        void onPayResult(int status, String params);
    }

    private static volatile WalletManager sInstance;
    private final Context mContext;

    private WalletManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static WalletManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (WalletManager.class) {
                if (sInstance == null) {
                    sInstance = new WalletManager(context);
                }
            }
        }
        return sInstance;
    }

    public void doPay(Activity activity, String orderInfo, final PayCallback callback) {
        WalletPluginInvoker.invokePlugin(mContext, WALLET_PLUGIN, "doPay", "pay", orderInfo, new InvokeCallback() {
            @Override
            public void onResult(int statusCode, String result) {
                if (callback != null) {
                    callback.onPayResult(statusCode == 0 ? PAY_SUCCESS : PAY_FAILED, result);
                }
            }
        }, null);
    }
}
