// Stand-in for EasyProtector (com.lahm.library), which no registry serves: the checks that the
// app's device analysis calls, each made here in a plain way.
package com.lahm.library;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

public final class EasyProtectorLib {
    private EasyProtectorLib() {
    }

    public static boolean checkIsDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean checkIsBeingTracedByJava() {
        return Debug.isDebuggerConnected();
    }

    public static boolean checkIsRunningInVirtualApk(String uniqueMsg, VirtualCheckCallback callback) {
        return VirtualApkCheckUtil.getSingleInstance().checkByMultiApkPackageName(callback);
    }
}
