package com.baidu.haokan.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.haokan.framework.net.NetType;

import java.util.Locale;

/**
 * The kind of network the device is on, as the request layer tells them apart.
 */
public class HttpUtils {

    /**
     * Wifi; on a mobile network the carrier's net or wap access point (China Mobile 46000/2/4/7/8,
     * China Telecom 46003/5/11; a "wap" access point name means wap); Unknown for anything else
     * or no network.
     */
    public static NetType getNetworkType(Context context) {
        if (context == null) {
            return NetType.Unknown;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.Unknown;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.Wifi;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetType.Unknown;
        }
        String apn = info.getExtraInfo() == null ? "" : info.getExtraInfo().toLowerCase(Locale.US);
        boolean wap = apn.contains("wap");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? "" : tm.getNetworkOperator();
        if (TextUtils.isEmpty(operator)) {
            return NetType.Unknown;
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return wap ? NetType.CMWap : NetType.CMNet;
            case "46003":
            case "46005":
            case "46011":
                return wap ? NetType.CTWap : NetType.CTNet;
            default:
                return NetType.Unknown;
        }
    }
}
