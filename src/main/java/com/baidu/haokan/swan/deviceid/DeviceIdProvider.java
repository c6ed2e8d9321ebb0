/*
 * Supplies two device identifiers, logging each at debug level and returning an empty string
 * instead of null.
 */
package com.baidu.haokan.swan.deviceid;

import android.content.Context;
import android.provider.Settings;

import com.baidu.j.c;
import com.baidu.rm.utils.LogUtils;
import com.baidu.swan.apps.adaptation.a.u;

public class DeviceIdProvider implements u {

    @Override
    public String eT(Context context) {
        // When c.kg(context).cow() yields no source, the empty starting value is returned and
        // nothing is logged.
        com.baidu.j.a_2 oaidSource = c.kg(context).cow();
        String oAID = "";
        if (oaidSource != null) {
            oAID = oaidSource.getOAID();
            LogUtils.d("SwanHostImpl", "oaid: " + oAID);
        }
        return oAID != null ? oAID : "";
    }

    @Override
    public String getAndroidId(Context context) {
        // Reads the android_id entry of Settings.Secure through the context's content resolver.
        String string = Settings.Secure.getString(context.getContentResolver(), "android_id");
        LogUtils.d("SwanHostImpl", "androidId: " + string);
        return string != null ? string : "";
    }
}
