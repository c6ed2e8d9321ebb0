/*
 * Reads the device's network state through ConnectivityManager's active NetworkInfo and reports it
 * as booleans, int codes or short class names. It also gives local addresses from WifiManager and
 * NetworkInterface. Every state query goes through getActiveNetworkInfo, which turns a missing
 * context, a missing service or any exception into null; callers treat null as not connected.
 * generation maps mobile subtypes to a generation for both getNetworkClass and getNetType, which
 * handle an unknown subtype differently.
 */
package com.baidu.rm.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The state of the device's network: connected or not, wifi or which mobile generation, and its
 * addresses. Int codes: -1 none, 1 wifi, 2/3/4 the mobile generation.
 */
public class NetworkUtil {
    public static final int NET_TYPE_NONE = -1;
    public static final int NET_TYPE_WIFI = 1;
    public static final int NET_TYPE_2G = 2;
    public static final int NET_TYPE_3G = 3;
    public static final int NET_TYPE_4G = 4;

    public static final String NETWORK_TYPE_WIFI = "wifi";
    public static final String NETWORK_TYPE_CELL_2G = "2g";
    public static final String NETWORK_TYPE_CELL_3G = "3g";
    public static final String NETWORK_TYPE_CELL_4G = "4g";
    public static final String NETWORK_TYPE_CELL_UNKNOWN = "unknown";
    public static final String NETWORK_TYPE_CELL_UN_CONNECTED = "no";

    @SuppressLint("MissingPermission")
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        // A null context falls back to the application context, so callers may pass null.
        Context c = context != null ? context : AppContext.get();
        if (c == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Whether the current mobile network is 5G (NR): 1 yes, 0 no (other networks, no network, or
     * no permission to read the radio's type).
     */
    public static int getNetTypeSupportFiveG(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        return info.getSubtype() == 20 ? 1 : 0;
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Unlike isNetworkConnected, this also requires isAvailable.
        return info != null && info.isAvailable() && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Unlike isWifiConnected, this checks only the type, so a wifi network that is not
        // connected still counts.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "wifi", "2g", "3g", "4g", "unknown", or "no" when not connected. */
    public static String getNetworkClass(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_TYPE_CELL_UN_CONNECTED;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_TYPE_WIFI;
        }
        // A mobile subtype that generation does not list returns -2, falls to default and gives
        // "unknown".
        switch (generation(info.getSubtype())) {
            case NET_TYPE_2G:
                return NETWORK_TYPE_CELL_2G;
            case NET_TYPE_3G:
                return NETWORK_TYPE_CELL_3G;
            case NET_TYPE_4G:
                return NETWORK_TYPE_CELL_4G;
            default:
                return NETWORK_TYPE_CELL_UNKNOWN;
        }
    }

    public static int getNetType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NET_TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_TYPE_WIFI;
        }
        int g = generation(info.getSubtype());
        // Unlike getNetworkClass, an unlisted subtype (generation's -2) is reported as
        // NET_TYPE_4G, so this never returns -2. LTE gives 4, and so does any unlisted subtype.
        return g < 0 ? NET_TYPE_4G : g;
    }

    /**
     * Maps a TelephonyManager subtype to NET_TYPE_2G, NET_TYPE_3G or NET_TYPE_4G, or to -2 when it
     * is not listed. -2 stays distinct from NET_TYPE_NONE, so callers can tell "unknown
     * generation" from "no network".
     */
    static int generation(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NET_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case 19:
                return NET_TYPE_4G;
            default:
                return -2;
        }
    }

    /** The hardware address of the wlan interface, or "" when it cannot be read. */
    public static String getAddresseMAC(Context context) {
        try {
            // Only the interface named wlan0, in any case, is used, and the first one found
            // decides. If getNetworkInterfaces returns null, Collections.list throws and the catch
            // gives "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // A Byte formatted with %02X prints unsigned, so -1 becomes FF. Each byte is
                    // followed by a colon and the last colon is cut below, so 6 bytes give 17
                    // characters such as AA:BB:CC:DD:EE:FF.
                    sb.append(String.format(Locale.US, "%02X:", b));
                }
                if (sb.length() > 0) {
                    sb.setLength(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    @SuppressLint("MissingPermission")
    public static String getWifiAddr(Context context) {
        try {
            // A null context throws here and is caught, giving "".
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            if (info == null) {
                return "";
            }
            int ip = info.getIpAddress();
            // The int holds the first octet in its low byte, so each shift takes the next octet:
            // 0x0201A8C0 gives 192.168.1.2. The & 0xff masks keep octets positive even when the
            // int is negative.
            return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
        } catch (Exception e) {
            return "";
        }
    }

    /** The wifi address when on wifi, else the first outside IPv4 address. */
    public static String getLocalIpAddress(Context context) {
        if (context != null && isWifi(context)) {
            String wifi = getWifiAddr(context);
            if (wifi.length() > 0 && !"0.0.0.0".equals(wifi)) {
                return wifi;
            }
        }
        return getLocalIpAddress();
    }

    public static String getLocalIpAddress() {
        try {
            List<NetworkInterface> nifs = Collections.list(NetworkInterface.getNetworkInterfaces());
            // Interfaces and addresses are taken in the order the system lists them. The first
            // IPv4 address that is not loopback wins, whichever interface it belongs to.
            for (NetworkInterface nif : nifs) {
                for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getLocalIpAddress2(Context context) {
        return getLocalIpAddress();
    }

    /** "a.b.c.d" as a number, or 0 when it is no IPv4 address. */
    public static long ipToLong(String ipAddress) {
        if (ipAddress == null) {
            return 0L;
        }
        // split drops trailing empty strings, so "1.2.3.4." still gives four parts. "1.2.3" fails
        // the count, and "1..2.3" has four parts but an empty one, so parseInt throws and the
        // result is 0.
        String[] parts = ipAddress.trim().split("\\.");
        if (parts.length != 4) {
            return 0L;
        }
        long r = 0;
        try {
            for (String p : parts) {
                int v = Integer.parseInt(p);
                // A part such as "-1" parses without error, so this range check is what rejects
                // it.
                if (v < 0 || v > 255) {
                    return 0L;
                }
                r = (r << 8) | v;
            }
        } catch (NumberFormatException e) {
            return 0L;
        }
        return r;
    }
}
