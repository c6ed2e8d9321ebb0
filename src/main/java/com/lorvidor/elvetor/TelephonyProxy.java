package com.lorvidor.elvetor;

import android.telephony.TelephonyManager;

/**
 * Reads the SIM operator through one place, so that a device that refuses the call (a missing
 * permission or telephony) gives null instead of an exception.
 */
final class TelephonyProxy {

    private TelephonyProxy() {
    }

    static String getSimOperator(TelephonyManager manager) {
        try {
            return manager.getSimOperator();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
