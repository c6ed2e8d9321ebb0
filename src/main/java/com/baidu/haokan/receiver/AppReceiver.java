/*
 * Reacts to connectivity-change broadcasts by refreshing NetworkMonitor and the network caches.
 * The connection info, the connected flag and the cached type, Wi-Fi and 5G values are reset in a
 * ThreadManager task. Availability is checked synchronously on the receiving thread. If no network
 * is available, only the network type is refreshed in the background. Otherwise net info, the IP
 * cache and the DNS cache are refreshed, and runWhenNetChange does type-dependent work in the
 * background.
 */
package com.baidu.haokan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.baidu.haokan.app.hkvideoplayer.utils.NetStateHelper;
import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.haokan.external.saveflow.SaveFlowApi;
import com.baidu.haokan.framework.net.NetType;
import com.baidu.haokan.framework.utils.HttpUtils;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.net.dns.IpCache;
import com.baidu.haokan.net.dns.DnsCache;
import com.baidu.haokan.net.NetUtils;
import com.baidu.haokan.utils.FontsNetLoader;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.NetworkUtil;

public class AppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Any other action is ignored.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

            // The reset runs as a separate task. The availability flag set below does not wait for
            // it.
            ThreadManager.getInstance().run(new Runnable() {
                @Override
                public void run() {

                    NetworkMonitor.getInstance().refreshConnectionInfo();
                    boolean isConnected = NetworkUtil.isNetworkConnected(AppContext.get());
                    NetworkMonitor.getInstance().setConnected(isConnected);
                    NetworkMonitor.getInstance().resetNetTypeId();
                    NetworkMonitor.getInstance().resetWifiFlag();
                    NetworkMonitor.getInstance().resetFiveGSupport();

                }
            });
            KpiUtils.resetNetType();
            boolean isAvailable = NetworkUtil.isNetworkAvailable(AppContext.get());
            NetworkMonitor.getInstance().setAvailable(isAvailable);

            // With no network, the steps that need one are skipped. These are the net info update,
            // the IP and DNS refresh and runWhenNetChange.
            if (!isAvailable) {
                ThreadManager.getInstance().run(new Runnable() {
                    @Override
                    public void run() {
                        NetworkMonitor.getInstance().setNetType(HttpUtils.getNetworkType(context));
                    }
                });
                return;
            }
            // These refreshes are only reached when a network is available.
            NetUtils.updateNetInfoAsync();
            IpCache.refresh();
            DnsCache.forceRefresh();
            //internet state is available
            ThreadManager.getInstance().run(new Runnable() {
                @Override
                public void run() {
                    runWhenNetChange(context);
                }
            });

        }

    }

    /**
     * Stores the current network type in NetworkMonitor first, so the branch below reads a fresh
     * value. Off Wi-Fi it reports save-flow data and checks the bind state. On Wi-Fi it downloads
     * fonts and resets the signal level.
     */
    final void runWhenNetChange(final Context context) {

        NetworkMonitor.getInstance().setNetType(HttpUtils.getNetworkType(context));

        if (NetworkMonitor.getInstance().getNetType() != NetType.Wifi) { // 非wifi环境下，只上传

            SaveFlowApi.checkAndReportSaveFlow();
            // The callback is empty, so the result of the bind check is not acted on here.
            SaveFlowApi.checkBindState(new SaveFlowApi.FinishCallback() {
                @Override
                public void onFinish() {
                }
            });
            NetStateHelper.netType = NetType.Wifi;

        } else {

            /**
             * 下载字库;
             */
            FontsNetLoader.getInstance(context.getApplicationContext()).loadFontsFromNet();

            /**
             * 重置信号值;
             */
            NetStateHelper.netSignalLevel = 0;
        }
    }
}
