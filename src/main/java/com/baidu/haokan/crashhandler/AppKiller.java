/*
 * Static helpers for tearing an app down and bringing it back: ending the current process,
 * clearing a package's data through a shell command, deleting the parents of the cache
 * directories, and relaunching a package's launcher activity. They share no state, and each call
 * stands alone.
 */
package com.baidu.haokan.crashhandler;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.baidu.rm.utils.StorageUtils2;

import java.io.File;

public class AppKiller {

    public static void killProcess() {
        // System.exit(0) below runs only if the process survives this kill.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static void clearPackageData(String packageName) {
        try {
            // Starts "pm clear" as a separate process without waiting for it; a failure to start
            // it is only printed.
            Runtime.getRuntime().exec("pm clear " + packageName);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void clearCacheDirs(Context context) {
        // Deletes the parent of the internal cache directory, which holds the app's other private
        // folders as well, not just the cache.
        StorageUtils2.delete(context.getCacheDir().getParentFile());
        File file = null;
        // External cache is used only when storage is mounted; otherwise file stays null and null
        // is passed to delete.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = context.getExternalCacheDir();
            if (file != null) {
                file = file.getParentFile();
            }
        }
        StorageUtils2.delete(file);
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // CLEAR_TASK with NEW_TASK replaces any existing task of that app; if the package has
            // no launch intent, nothing is started.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
