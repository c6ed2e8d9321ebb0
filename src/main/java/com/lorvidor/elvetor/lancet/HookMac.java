/*
 * Gates four WifiInfo getters behind HookSwitch. Each checks HookSwitch.isEnabled() on every call
 * and runs the original only when it is true. When it is false, the call falls through to null for
 * the string getters and 0 for getIpAddress, the same values an Exception from the original
 * yields.
 */
package com.lorvidor.elvetor.lancet;

import com.lorvidor.elvetor.privacy.HookSwitch;

import me.ele.lancet.base.Origin;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class HookMac {


    // 开关关闭时返回 null
    @TargetClass("android.net.wifi.WifiInfo")
    @Proxy("getMacAddress")
    public String getMacAddress() {
        try {
            if (HookSwitch.isEnabled()) {
                return (String) Origin.call();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Reached only when the switch is off; a normal return from the original exits inside the
        // try.
        return null;
    }

    // 开关关闭时返回 null
    @TargetClass("android.net.wifi.WifiInfo")
    @Proxy("getSSID")
    public String getSSID() {
        try {
            if (HookSwitch.isEnabled()) {
                return (String) Origin.call();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    // 开关关闭时返回 null
    @TargetClass("android.net.wifi.WifiInfo")
    @Proxy("getBSSID")
    public String getBSSID() {
        try {
            if (HookSwitch.isEnabled()) {
                return (String) Origin.call();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    // 开关关闭时返回 0
    @TargetClass("android.net.wifi.WifiInfo")
    @Proxy("getIpAddress")
    public int getIpAddress() {
        try {
            if (HookSwitch.isEnabled()) {
                // A null result from the original makes the unboxing throw NullPointerException,
                // which the catch turns into 0.
                return ((Integer) Origin.call()).intValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return 0;
    }


}
