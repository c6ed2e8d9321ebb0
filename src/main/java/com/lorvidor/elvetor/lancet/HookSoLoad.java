/*
 * Routes System.loadLibrary calls in woven code through a logging wrapper that falls back to
 * HotfixLoader when the system load throws. It also turns FDServiceSeparateHandler.startForeground
 * into a body that only logs.
 */
package com.lorvidor.elvetor.lancet;

import android.app.Notification;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lorvidor.elvetor.commonlib.DebugLog;
import com.lorvidor.elvetor.commonlib.LogUtil2;
import com.lorvidor.elvetor.hotfix.HotfixLoader;

import me.ele.lancet.base.Origin;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class HookSoLoad {

    // 系统加载失败时交给 HotfixLoader 加载
    @TargetClass("java.lang.System")
    @Proxy("loadLibrary")
    public static void loadLibrary(String soname) {
        String logTag = "HookSoLoad";
        LogUtil2.info(logTag, "loadLibrary, soname = " + soname);
        try {
            // Catching Throwable covers errors such as UnsatisfiedLinkError as well as exceptions.
            Origin.callVoidThrowThree();
        } catch (Throwable e) {
            e.printStackTrace();
            // This one library name gets no fallback; its failure ends the call silently.
            if (TextUtils.equals("base64encoder_v2_0", soname)) {
                return;
            }
            try {
                // If the fallback also fails, that error is printed and swallowed, so it is not
                // rethrown to the caller.
                HotfixLoader.loadLibrary(soname);
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
    }


    @TargetClass("com.liulishuo.filedownloader.FDServiceSeparateHandler")
    @Insert("startForeground")
    public void startForeground(int id, Notification notification) throws RemoteException {
        DebugLog.log("hook_debug", "hooked FDServiceSeparateHandler startForeground");
    }

}
