/*
 * Wraps TelephonyManager.getDeviceId so the device id is read only when the privacy switch allows
 * it.
 */
package com.zalretor.android.foundation.phone;

import android.telephony.TelephonyManager;

import com.lorvidor.elvetor.privacy.HookSwitch;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class PhoneManager$_lancet {

    private PhoneManager$_lancet(){
        //no instance
    }

    @TargetClass(value = "android.telephony.TelephonyManager")
    @Proxy(value = "getDeviceId")
    static String com_lorvidor_elvetor_lancet_HookClass_gDeviceId(TelephonyManager _this) {
        String deviceId = "";
        try {
            if(HookSwitch.isDeviceIdEnabled()){
                deviceId = _this.getDeviceId();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return deviceId;
    }
}
