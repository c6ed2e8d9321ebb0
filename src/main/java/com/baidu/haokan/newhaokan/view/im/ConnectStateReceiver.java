/*
 * Starts an IM login whenever the connection layer broadcasts that it is connected.
 * ImSessionManager builds and registers this receiver, and a state of 0 queues the login on a
 * background executor instead of running it inside onReceive.
 */
package com.baidu.haokan.newhaokan.view.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.rm.utils.LogUtils;
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt;

public class ConnectStateReceiver extends BroadcastReceiver {

    public final ImSessionManager manager;

    public ConnectStateReceiver(ImSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("com.baidu.lcp.sdk.broadcast".equals(action)) {
                // A missing extra reads as -1, so only an explicit state of 0 counts as connected;
                // any other value is logged and ignored.
                boolean connected = intent.getIntExtra("com.baidu.lcp.sdk.connect.state", -1)
                        == 0;
                LogUtils.d("ImSdkManager", "registerConnectListener connect ：" + intent.getIntExtra("com.baidu.lcp.sdk.connect.state", -1));
                if (connected) {
                    ExecutorUtilsExt.postOnElastic(new LoginRunnable(this), "lcp_login_im", 2);
                }
            }
        }
    }

}
