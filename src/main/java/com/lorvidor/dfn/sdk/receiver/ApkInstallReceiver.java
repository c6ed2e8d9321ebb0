package com.lorvidor.dfn.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvidor.dfn.sdk.bean.AdEventData;
import com.lorvidor.dfn.sdk.util.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Hears package installs; when the installed package is one that an ad download was started
 * for, reports its install and forgets it.
 */
public class ApkInstallReceiver extends BroadcastReceiver {
    private static final Map<String, AdEventData> INFOS = new HashMap<>();

    public static void addInfo(String pkg, AdEventData data) {
        synchronized (INFOS) {
            INFOS.put(pkg, data);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }
        String pkg = intent.getData().getSchemeSpecificPart();
        AdEventData data;
        synchronized (INFOS) {
            data = INFOS.remove(pkg);
        }
        if (data != null) {
            EventTracker.trackEvent("sdk_ad_app_install", "", data);
        }
    }
}
