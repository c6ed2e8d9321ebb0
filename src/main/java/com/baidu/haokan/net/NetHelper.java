/*
 * Keeps whether the active network is Wi-Fi or mobile, read once when the helper is built and
 * again on each updateNetInfo call. The two getters return those kept flags, while isTurboEnabled
 * asks TurbonetFacade on every call.
 */
package com.baidu.haokan.net;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.NetworkUtil;

/**
 * The network state as last read (updateNetInfo reads it again).
 */
public class NetHelper {
    private volatile boolean wifi;
    private volatile boolean mobile;

    public NetHelper() {
        updateNetInfo();
    }

    public void updateNetInfo() {
        NetworkInfo info = NetworkUtil.getActiveNetworkInfo(AppContext.get());
        // With no active network or none connected, both flags end false, and so do any types
        // other than Wi-Fi and mobile.
        boolean connected = info != null && info.isConnected();
        wifi = connected && info.getType() == ConnectivityManager.TYPE_WIFI;
        mobile = connected && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public boolean isWifiConnected() {
        return wifi;
    }

    public boolean isMobileConnected() {
        return mobile;
    }

    public boolean isTurboEnabled() {
        return TurbonetFacade.isTurbonetEnabled();
    }
}
