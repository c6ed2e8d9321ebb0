/*
 * Records the system default proxy as "host:port" and, when Wi-Fi is enabled and connected, the
 * MAC address reported by NetworkManager. It returns early, with only the proxy possibly set, when
 * the Wi-Fi or connectivity manager is missing or Wi-Fi is not enabled. SSID and BSSID are read
 * through WifiDetectorHooks only on API 25 and below and are not stored. Any exception is logged
 * and leaves fields already set in place.
 */
package com.zalretor.android.lib.analysis.analyzer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.zalretor.android.foundation.network.NetworkManager;
import com.zalretor.android.lib.analysis.Detector;

/**
 * 采集路由器或网关一些信息
 *
 * RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
 *
 */
public final class WifiDetector implements Detector<YiAnalyzer.Yii> {

    @Override
    public void onDetect(@NonNull YiAnalyzer.Yii analyzer) {
        try {
            // 检测是否连接了代理
            String proxyHost = Proxy.getDefaultHost();
            int proxyPort = Proxy.getDefaultPort();
            // A host and a port other than -1 are both needed, e.g. host "proxy" with port 8080
            // stores "proxy:8080"; otherwise proxy keeps its previous value.
            if (!TextUtils.isEmpty(proxyHost) && proxyPort != -1) {
                analyzer.proxy = proxyHost+":"+proxyPort;
            }

            // 检测当前网络环境，是否Wifi
            @SuppressLint("WifiManagerPotentialLeak") WifiManager wifiManager = ((WifiManager) AppContextHolder.getContext()
                    .getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE));
            if (wifiManager == null) {
                return ;
            }

            int wifiState = wifiManager.getWifiState();
            // Any state other than enabled, such as enabling or disabling, ends detection here.
            if (wifiState != WifiManager.WIFI_STATE_ENABLED) {
                return ;
            }

            ConnectivityManager cManager = (ConnectivityManager) AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cManager == null) {
                return ;
            }
            NetworkInfo wifiNetwork = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // getNetworkInfo may return null, so the null check comes before isConnected.
            if (wifiNetwork != null && wifiNetwork.isConnected()) {
                // 当前是WIFI环境
                String ssid = null;
                String bssid = null;
                // Together the two checks limit this block to SDK 25 and lower; on 26 and 27 the
                // outer test passes but the inner one does not.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                        WifiInfo info = wifiManager.getConnectionInfo();
                        if (info != null) {
                            ssid = WifiDetectorHooks.proxyGetSSID(info);
                            TextUtils.isEmpty(ssid);
                            bssid = WifiDetectorHooks.proxyGetBSSID(info);
                            TextUtils.isEmpty(bssid);
                        }
                    }
                }
                String mac = NetworkManager.get().fetchNetworkInfo().getMac();
                // An empty or null MAC leaves macAddr at its previous value.
                if (!TextUtils.isEmpty(mac)) {
                    analyzer.macAddr = mac;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
