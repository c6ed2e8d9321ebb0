/*
 * Watches connectivity broadcasts and reduces them to one code from 1 to 4 saying which of Wi-Fi
 * and mobile data are connected, passed to NetStateDispatcher.notifyNetState. onReceive picks the
 * reading method by the device's platform level. Below API 21 each type is looked up directly;
 * from API 21 every known network is scanned. Both paths produce the same codes, so listeners see
 * one scheme. When the connectivity service is unavailable nothing is dispatched.
 */
package com.zalretor.voice_live.utils.net.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.CallSuper;
import android.support.annotation.RequiresApi;

public class NetStateReceiver extends BroadcastReceiver {
    @Override
    @CallSuper
    public void onReceive(Context context, Intent intent) {
        // updateNetStateApi21 is annotated for API 21 and must only be reached on devices at or
        // above it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            updateNetStateLegacy(context);
        } else {
            updateNetStateApi21(context);
        }
    }

    /**
     * 更新网络状态，Api21以下适用
     * 状态值: 4 wifi和移动网络, 3 仅wifi, 2 仅移动网络, 1 无网络
     *
     * @param context
     */
    protected void updateNetStateLegacy(Context context) {
        ConnectivityManager cmgr = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no service no code is sent, so listeners keep the last state they got.
        if (cmgr == null) {
            return;
        }

        NetworkInfo wifiInfo = cmgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = cmgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // getNetworkInfo returns null for a type the device does not support, so a device lacking
        // either type never dispatches from this path.
        if (mobileInfo == null || wifiInfo == null) {
            //一种异常的情况，直接返回
            return;
        }

        // The four conditions are mutually exclusive and together cover every case, so exactly one
        // code is sent per broadcast.
        if (wifiInfo.isConnected() && mobileInfo.isConnected()) {
            NetStateDispatcher.notifyNetState(4);
        } else if (wifiInfo.isConnected() && !mobileInfo.isConnected()) {
            NetStateDispatcher.notifyNetState(3);
        } else if (!wifiInfo.isConnected() && mobileInfo.isConnected()) {
            NetStateDispatcher.notifyNetState(2);
        } else {
            NetStateDispatcher.notifyNetState(1);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void updateNetStateApi21(Context context) {
        ConnectivityManager cmgr = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cmgr == null) {
            return;
        }

        boolean hasWifi = false;
        boolean hasMobile = false;

        // Several networks can be up at once, and each is checked by type. The flags only move
        // from false to true, so two connected Wi-Fi networks still count once. Other types set
        // neither flag.
        Network[] networks = cmgr.getAllNetworks();
        for (Network network : networks) {
            if (network == null) {
                continue;
            }

            NetworkInfo info = cmgr.getNetworkInfo(network);
            if (info == null) {
                continue;
            }

            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI && info.isConnected()) {
                hasWifi = true;
            } else if (type == ConnectivityManager.TYPE_MOBILE && info.isConnected()) {
                hasMobile = true;
            }
        }

        // Example: one connected Wi-Fi network and a disconnected mobile one give hasWifi true and
        // hasMobile false, so 3 is sent. An empty array leaves both flags false and sends 1.
        if (hasWifi) {
            if (hasMobile) {
                NetStateDispatcher.notifyNetState(4);
            } else {
                NetStateDispatcher.notifyNetState(3);
            }
        } else {
            if (hasMobile) {
                NetStateDispatcher.notifyNetState(2);
            } else {
                NetStateDispatcher.notifyNetState(1);
            }
        }
    }
}
