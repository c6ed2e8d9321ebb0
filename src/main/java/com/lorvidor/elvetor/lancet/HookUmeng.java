/*
 * A Lancet proxy around call sites of the message callback service's onHandleIntent. It logs each
 * call and runs the original, and an exception it throws is reported to the crash-report library
 * instead of propagating to the caller.
 */
package com.lorvidor.elvetor.lancet;

import android.content.Intent;

import com.lorvidor.elvetor.commonlib.DebugLog;
import com.tencent.bugly.crashreport.CrashReport;

import me.ele.lancet.base.Origin;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class HookUmeng {

    @TargetClass(value = "com.umeng.message.UmengMessageCallbackHandlerService")
    @Proxy("onHandleIntent")
    public void onHandleIntent(Intent intent) {
        try {
            DebugLog.log("dev_tag", "setUmengMessageCallbackHandlerService onHandleIntent hook");
            Origin.callVoid();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

}
