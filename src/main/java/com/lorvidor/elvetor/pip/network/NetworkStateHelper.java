package com.lorvidor.elvetor.pip.network;

import android.content.Context;

public class NetworkStateHelper {
    public static Object getState(Context arg0) {
        return null; // GEN
    }

    public static com.lorvidor.elvetor.pip.network.NetworkStateHelper.NetworkState getNetworkState(Context arg0) {
        return null; // GEN
    }

    public static class NetworkState {
    }
}
