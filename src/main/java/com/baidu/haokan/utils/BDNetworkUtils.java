/*
 * Reports the device's current connection as numeric codes and as one combined string.
 * getNetworkTypeForBd checks Wi-Fi first. For mobile data it turns the APN name into a carrier
 * code, and calls queryApnUri when the extra info names neither kind of APN. getNetTypeForBd maps
 * the active network's type and subtype to a radio code, and getNetworkParams joins the two codes
 * with an underscore. Each method first offers its call to the static interceptor $ic, and returns
 * the interceptor's result instead of running its own body whenever that result is non-null.
 */
package com.baidu.haokan.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.rm.utils.CursorUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class BDNetworkUtils {
    public static Interceptable $ic;
    /**
     * These are the mobile subtype values that getNetTypeForBd returns unchanged; for example, an
     * LTE subtype of 13 comes back as 13.
     */
    public static final int NETWORK_TYPE_EHRPD = 14;
    public static final int NETWORK_TYPE_EVDO_B = 12;
    public static final int NETWORK_TYPE_HSPAP = 15;
    public static final int NETWORK_TYPE_LTE = 13;
    public transient FieldHolder $fh;

    /**
     * When an interceptor is installed, it is told about construction first. If it sets bit 1 of
     * the returned flag, it runs its own init body with this instance and the constructor returns.
     */
    public BDNetworkUtils() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
    }

    /**
     * Joins the APN code and the radio code. Wi-Fi gives 1 from getNetworkTypeForBd and 0 from
     * getNetTypeForBd, so the result is "1_0". An LTE link on an APN containing "cmwap" gives
     * "41_13". Either half is -1 when its lookup fails.
     */
    public static String getNetworkParams(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(65538, null, context);
            if (invokeL != null) {
                return (String) invokeL.objValue;
            }
        }
        return getNetworkTypeForBd(context) + "_" + getNetTypeForBd(context);
    }

    public static int getNetTypeForBd(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(65537, null, context);
            if (invokeL != null) {
                return invokeL.intValue;
            }
        }
        // The result stays -1 in these cases: the context is null, the monitor reports no network,
        // there is no available active network, the type is neither Wi-Fi nor mobile, or the
        // mobile subtype is above 15.
        int networkType = -1;
        if (context == null) {
            return -1;
        }
        Context appContext = context.getApplicationContext();
        // NetworkMonitor is consulted first, and ConnectivityManager is only queried when the
        // monitor reports a network.
        if (NetworkMonitor.getInstance().isNetworkAvailable()) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) appContext.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                int type = activeNetworkInfo.getType();
                // Type 1 is ConnectivityManager's Wi-Fi type and maps to 0. Type 0 is mobile, and
                // its subtype chooses the code below.
                if (type == 1) {
                    networkType = 0;
                } else if (type == 0) {
                    switch (activeNetworkInfo.getSubtype()) {
                        // Subtype 0 becomes 16, so a result of 0 only ever means Wi-Fi. Subtypes 1
                        // to 15 pass through unchanged.
                        case 0:
                            networkType = 16;
                            break;
                        case 1:
                            networkType = 1;
                            break;
                        case 2:
                            networkType = 2;
                            break;
                        case 3:
                            networkType = 3;
                            break;
                        case 4:
                            networkType = 4;
                            break;
                        case 5:
                            networkType = 5;
                            break;
                        case 6:
                            networkType = 6;
                            break;
                        case 7:
                            networkType = 7;
                            break;
                        case 8:
                            networkType = 8;
                            break;
                        case 9:
                            networkType = 9;
                            break;
                        case 10:
                            networkType = 10;
                            break;
                        case 11:
                            networkType = 11;
                            break;
                        case 12:
                            networkType = 12;
                            break;
                        case 13:
                            networkType = 13;
                            break;
                        case 14:
                            networkType = 14;
                            break;
                        case 15:
                            networkType = 15;
                            break;
                        // Subtypes above 15 leave the result at -1.
                        default:
                            break;
                    }
                }
            }
        }
        return networkType;
    }

    public static int getNetworkTypeForBd(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(65539, null, context);
            if (invokeL != null) {
                return invokeL.intValue;
            }
        }
        // The codes are 1 for Wi-Fi and 21 to 43 for a recognised mobile APN. Any other mobile
        // APN, or no connection at all, gives 5. The result is -1 when there is no
        // ConnectivityManager, or when an exception is thrown before a code is chosen.
        int networkType = -1;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager == null) {
                return -1;
            }
            // Wi-Fi (type 1) is checked first, so a device on both Wi-Fi and mobile data reports
            // 1. A network that is still connecting counts the same as a connected one.
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
            // This is the default code for a connected mobile APN whose name matches none of the
            // names below.
            int apnType = 5;
            if (wifiInfo != null && wifiInfo.isConnectedOrConnecting()) {
                networkType = 1;
            } else {
                NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
                if (mobileInfo != null && mobileInfo.isConnectedOrConnecting()) {
                    // The APN name from the mobile network's extra info is lowercased, so the
                    // substring tests ignore case. Any exception raised here is caught below and
                    // the method returns -1.
                    String lowerCase = mobileInfo.getExtraInfo().toLowerCase();
                    // Fall back to the preferred APN when the extra info names no known APN kind
                    if (!lowerCase.contains("wap") && !lowerCase.contains("net")) {
                        lowerCase = queryApnUri(context);
                    }
                    // The first matching substring wins: "cmwap" gives 41 and "3gnet" gives 21. An
                    // APN such as "internet" contains "net", so it skips the preferred-APN query,
                    // matches none of these names and keeps the default 5.
                    if (lowerCase.contains("cmnet")) {
                        apnType = 31;
                    } else if (lowerCase.contains("cmwap")) {
                        apnType = 41;
                    } else if (lowerCase.contains("uninet")) {
                        apnType = 32;
                    } else if (lowerCase.contains("uniwap")) {
                        apnType = 42;
                    } else if (lowerCase.contains("ctnet")) {
                        apnType = 33;
                    } else if (lowerCase.contains("ctwap")) {
                        apnType = 43;
                    } else if (lowerCase.contains("3gnet")) {
                        apnType = 21;
                    } else if (lowerCase.contains("3gwap")) {
                        apnType = 22;
                    }
                    networkType = apnType;
                } else {
                    networkType = 5;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkType;
    }

    /**
     * Queries the telephony carriers provider for the preferred APN and returns the string in
     * column index 5 of the first row. It returns "" when there are no rows or when any exception
     * is thrown, including the case where the query yields a null cursor.
     */
    public static String queryApnUri(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(65540, null, context);
            if (invokeL != null) {
                return (String) invokeL.objValue;
            }
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse("content://telephony/carriers/preferapn"), null, null, null, "name ASC");
            if (cursor.getCount() <= 0) {
                return "";
            }
            cursor.moveToFirst();
            return cursor.getString(5);
        } catch (Exception e) {
            return "";
        } finally {
            // This runs on every path, including both early returns, so the cursor is handed to
            // closeCursor once reading is over.
            CursorUtils.closeCursor(cursor);
        }
    }
}
