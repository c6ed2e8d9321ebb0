package com.zalretor.android.foundation.network;

/**
 * The device's network as last read: Wi-Fi or mobile generation, and the Wi-Fi MAC address.
 */
public final class NetInfo {
    boolean wifi;
    boolean mobile4G;
    boolean connected;
    String mac = "";

    public boolean isWifi() {
        return wifi;
    }

    public boolean is4G() {
        return mobile4G;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getMac() {
        return mac;
    }
}
