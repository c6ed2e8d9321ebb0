/*
 * A single proxy for ActivityManager.getRunningAppProcesses that runs the original only while
 * HookSwitch is on.
 */
package com.lorvidor.elvetor.lancet;

import android.app.ActivityManager;

import com.lorvidor.elvetor.privacy.HookSwitch;

import java.util.List;

import me.ele.lancet.base.Origin;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class HookRunningAppList {

    // 开关关闭时返回 null
    @TargetClass("android.app.ActivityManager")
    @Proxy("getRunningAppProcesses")
    public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
        // Starts as null, so a disabled switch yields null rather than an empty list.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = null;
        try {
            if (HookSwitch.isEnabled()) {
                runningAppProcesses = (List<ActivityManager.RunningAppProcessInfo>) Origin.call();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An Exception also yields null, so callers cannot tell a failure from the switch
            // being off.
            return null;
        }
        return runningAppProcesses;
    }

}
