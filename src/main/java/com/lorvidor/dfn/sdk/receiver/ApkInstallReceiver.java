package com.lorvidor.dfn.sdk.receiver;

import com.lorvidor.dfn.sdk.bean.AdEventData;

public class ApkInstallReceiver {
    public static void addInfo(String arg0, AdEventData arg1) {
        // GEN
    }
}
