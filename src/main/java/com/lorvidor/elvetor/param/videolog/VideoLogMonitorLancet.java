/*
 * Lancet proxy for TelephonyManager.getSubscriberId: returns the real subscriber ID only when
 * HookSwitch is enabled, and an empty string otherwise or when the call throws.
 */
package com.lorvidor.elvetor.param.videolog;

import android.telephony.TelephonyManager;

import com.lorvidor.elvetor.privacy.HookSwitch;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class VideoLogMonitorLancet {
    private VideoLogMonitorLancet() {}

    @Proxy("getSubscriberId")
    @TargetClass("android.telephony.TelephonyManager")
    static String com_lorvidor_elvetor_lancet_HookClass_getSubscriberId(TelephonyManager tm) {
        try {
            return HookSwitch.isEnabled() ? tm.getSubscriberId() : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
