/*
 * Three hooks: the inserted startForeground only logs, while run and connect wrap their originals
 * so that an Exception is printed and not rethrown.
 */
package com.lorvidor.elvetor.lancet;

import android.app.Activity;
import android.app.Notification;

import com.lorvidor.elvetor.commonlib.DebugLog;

import me.ele.lancet.base.Origin;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class HookHuawei {


    @TargetClass("com.liulishuo.filedownloader.FileDownloadServiceUIGuard")
    @Insert("startForeground")
    public void startForeground(int id, Notification notification) {
        // With no Origin call, this log line replaces the whole body of the target
        // startForeground.
        DebugLog.log("hook_debug", "hooked FileDownloadServiceUIGuard startForeground");
    }

    @TargetClass("android.arch.lifecycle.ComputableLiveData$2")
    @Insert("run")
    public void run() {
        try {
            Origin.callVoid();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetClass(value = "com.huawei.hms.api.HuaweiApiClientImpl")
    @Proxy("connect")
    public static void connect(Activity activity) {
        try {
            // Calls to the static connect from woven code come here, and failures in the original
            // are printed instead of propagating.
            Origin.callVoid();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
