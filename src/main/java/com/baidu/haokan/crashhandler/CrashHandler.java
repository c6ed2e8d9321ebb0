/*
 * Installs a process-wide uncaught-exception handler once, either directly through init or later
 * through tasks posted by postSafely or postDelayed, and keeps the handler it replaced. On a crash
 * it appends a timestamped stack trace to the debug crash log and asks DuplicateCrashFilter about
 * it. Depending on that answer, it either hands the crash to the framework CrashHandler or
 * forwards it to the saved previous handler. Any exception inside this path also falls back to
 * forwarding.
 */
package com.baidu.haokan.crashhandler;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.baidu.haokan.debugtools.CrashInfoActivity;
import com.baidu.mobstat.BDStatCore;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.ReflectUtils;
import com.baidu.rm.utils.StorageUtils2;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.rm.utils.UiUtils;

import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Set before the handler is installed, so later init calls return at once and the task runs at
     * most once.
     */
    public static volatile boolean sIsInited = false;
    //原始的异常捕获类
    public static Thread.UncaughtExceptionHandler defaultHandler;

    public static void postSafely(Runnable task) {

        // Reads field b of the BDStatCore instance by reflection; if it is a Handler, InitTask
        // runs init on that handler's thread, otherwise init runs on the UI thread after 5000 ms.
        Object handler = ReflectUtils.getField(BDStatCore.instance(), "b");
        if (handler != null && (handler instanceof Handler)) {
            ((Handler) handler).post(new InitTask(task));
        } else {
            postDelayed(task);
        }
    }

    public static void postDelayed(Runnable task) {
        UiUtils.runOnUiThreadDelay(new DelayedInitTask(task), 5000);
    }

    public static void init(Runnable task) {
        if (sIsInited) {
            return;
        }
        sIsInited = true;

        // Saved before replacing so forwardException can reach the earlier handler; it stays null
        // if none was installed.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        if (task != null) {
            // The task runs synchronously on the calling thread, only on the first init call.
            task.run();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // With no throwable or no application context, nothing is logged or filtered; the
            // crash goes straight to the previous handler.
            if (ex == null) {
                forwardException(thread, ex);
                return;
            }
            Context context = AppContext.get();
            if (context == null) {
                forwardException(thread, ex);
                return;
            }
            // Each crash joins the debug tools' crash log (CrashInfoActivity): {"time", "detail"}
            // entries, each followed by "_$_".
            String entry = new JSONObject().put("time", TimeUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))
                    .put("detail", Log.getStackTraceString(ex)) + "_$_";
            // Reads the whole log and rewrites it with the entry appended; this comes before the
            // filter, so every crash that reaches here is logged.
            StorageUtils2.saveString2CachePath(StorageUtils2.getStringFromCachePath(CrashInfoActivity.ERROR_LOG_FILE) + entry,
                    CrashInfoActivity.ERROR_LOG_FILE);
            // isDuplicate is true for the first 20 times a normalized trace crashes in a day, and
            // those go to the previous handler; from the 21st on, the framework CrashHandler gets
            // it.
            boolean duplicate = DuplicateCrashFilter.isDuplicate(context, ex);
            if (duplicate) {
                forwardException(thread, ex);
                return;
            }
            com.baidu.haokan.framework.CrashHandler.getInstance().uncaughtException(thread, ex);
        } catch (Throwable th) {
            // Hand the crash on to the previous handler
            forwardException(thread, ex);
        }
    }

    public static void forwardException(Thread thread, Throwable ex) {
        // Without a previous handler the crash ends here.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
