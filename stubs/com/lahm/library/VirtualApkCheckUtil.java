// Stand-in for EasyProtector (com.lahm.library), which no registry serves: the checks that the
// app's device analysis calls, each made here in a plain way.
package com.lahm.library;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class VirtualApkCheckUtil {
    private static final VirtualApkCheckUtil INSTANCE = new VirtualApkCheckUtil();

    private VirtualApkCheckUtil() {
    }

    public static VirtualApkCheckUtil getSingleInstance() {
        return INSTANCE;
    }

    /** A host app keeps our files under its own data folder instead of ours. */
    public boolean checkByPrivateFilePath(Context context, VirtualCheckCallback callback) {
        String path = context.getFilesDir().getPath();
        String pkg = context.getPackageName();
        boolean suspect = !(path.startsWith("/data/data/" + pkg) || path.startsWith("/data/user/0/" + pkg)
                || path.contains("/" + pkg + "/"));
        return report(suspect, callback);
    }

    /** The installed APK should belong to our own package. */
    public boolean checkByOriginApkPackageName(Context context, VirtualCheckCallback callback) {
        String apk = context.getApplicationInfo().sourceDir;
        boolean suspect = apk != null && apk.startsWith("/data/app/") && !apk.contains(context.getPackageName());
        return report(suspect, callback);
    }

    /** More than one app's APK mapped into this process means a host loaded us. */
    public boolean checkByMultiApkPackageName(VirtualCheckCallback callback) {
        Set<String> apks = new HashSet<>();
        File maps = new File("/proc/self/maps");
        if (maps.canRead()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(maps))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    int at = line.indexOf("/data/app/");
                    if (at >= 0 && line.endsWith(".apk")) {
                        apks.add(line.substring(at));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return report(apks.size() > 1, callback);
    }

    /** Another running package with our uid shares the process space with us. */
    public boolean checkByHasSameUid(Context context, VirtualCheckCallback callback) {
        boolean suspect = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.uid == Process.myUid() && info.processName != null
                        && !info.processName.startsWith(context.getPackageName())) {
                    suspect = true;
                }
            }
        }
        return report(suspect, callback);
    }

    private static boolean report(boolean suspect, VirtualCheckCallback callback) {
        if (suspect && callback != null) {
            callback.findSuspect();
        }
        return suspect;
    }
}
