/*
 * Lancet hook methods woven into third-party and platform classes at build time. Origin.call or
 * Origin.callVoid runs the original method with the same arguments. @Proxy hooks replace calls
 * made from woven code, and @Insert hooks change the target method's own body, so every caller
 * passes through them. Most hooks wrap the original in try/catch: on an Exception they print the
 * stack trace and return a fixed fallback such as false, true, 0, "", null or an empty list. The
 * device-identifier hooks near the end read HookSwitch.isEnabled() on each call and reach the
 * platform API only while it is true.
 */
package com.lorvidor.elvetor.lancet;

import android.app.Notification;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.IBinder;
import android.util.JsonReader;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.work.impl.model.WorkSpec;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieResult;
import com.airbnb.lottie.LottieTask;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.facebook.react.bridge.ReadableArray;
import com.lorvidor.elvetor.commonlib.DebugLog;
import com.lorvidor.elvetor.privacy.HookSwitch;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import me.ele.lancet.base.Origin;
import me.ele.lancet.base.This;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;
import me.yokeyword.fragmentation.ISupportFragment;

public class HookClass {

    /**
     * Call sites of startup reach this empty body instead of the original, so the call does
     * nothing and returns at once.
     */
    @TargetClass("com.zalretor.android.kernel.zygote.DaemonService")
    @Proxy("startup")
    public static void startUp(Context context) {

    }

    /**
     * Each woven startForeground call becomes a debug log line; the original is never called, so
     * these call sites post no foreground notification.
     */
    @TargetClass("com.liulishuo.filedownloader.FileDownloader")
    @Proxy("startForeground")
    public void startForeground(int id, Notification notification) {
        DebugLog.log("hook_debug", "hooked  startForeground");
    }

    /**
     * When the original throws an Exception, the hook reports true, so callers treat the network
     * as not being Wi-Fi.
     */
    @TargetClass("com.liulishuo.filedownloader.util.FileDownloadUtils")
    @Proxy("isNetworkNotOnWifiType")
    public static boolean isNetworkNotOnWifiType() {
        try {
            return (boolean) Origin.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    //lottie listener
    @TargetClass(value = "com.airbnb.lottie.LottieCompositionFactory")
    @Proxy("fromJsonReaderSync")
    public static LottieResult<LottieComposition> fromJsonReaderSync(JsonReader reader, @Nullable String cacheKey) {
        // Any Throwable from the original parse, including an AssertionError, is wrapped in a
        // LottieResult instead of being thrown, so callers always get a result object holding
        // either the composition or the error. The narrower catch clauses are matched before the
        // general Throwable one.
        try {
            return (LottieResult<LottieComposition>) Origin.call();
        } catch (Exception e) {
            return new LottieResult<>(e);
        } catch (AssertionError error) {
            return new LottieResult<>(error);
        } catch (Throwable error) {
            return new LottieResult<>(error);
        }
    }

    /**
     * The original is never run, so the listener passed in is dropped and not registered;
     * returning the task itself through This.get() keeps chained calls working.
     */
    @TargetClass(value = "com.airbnb.lottie.LottieTask")
    @Proxy("addFailureListener")
    public synchronized LottieTask<Object> addFailureListener(LottieListener<Throwable> listener) {
        return (LottieTask<Object>) This.get();
    }

    // matisse 选择图片的异常
    @TargetClass(value = "com.zhihu.matisse.internal.model.SelectedItemCollection")
    @Proxy("isAcceptable")
    public IncapableCause isAcceptable(Item item) {
        // Any Throwable from the original check is printed and replaced by a fixed IncapableCause
        // whose message limits the choice to one file, so the item is refused instead of crashing
        // the picker.
        try {
            return (IncapableCause) Origin.call();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new IncapableCause(
                "最多只能选择 1 个文件");
    }

    /**
     * An Exception from the proxied call d is printed and reported as false.
     */
    @TargetClass(value = "com.qiniu.pili.droid.streaming.f.c.c")
    @Proxy("d")
    public boolean qiniuCheck() {
        try {
            return (boolean) Origin.call();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * An Exception thrown during prefetch is printed and swallowed, so the caller of prefetch
     * continues normally.
     */
    @TargetClass(value = "android.support.v7.widget.GapWorker")
    @Proxy("prefetch")
    public void prefetch(long deadlineNs) {
        try {
            Origin.callVoid();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * targetUrl and targetPath reach the original unchanged, and an Exception from it is reported
     * as false.
     */
    @TargetClass(value = "com.qiniu.pili.droid.streaming.f.b.e")
    @Proxy("a")
    public boolean qiniuCall(String targetUrl, String targetPath) {
        try {
            return (boolean) Origin.call();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    @TargetClass("com.liulishuo.filedownloader.services.FileDownloadService")
    @Insert("onCreate")
    public void onCreate() {
        try {
            Origin.callVoid();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetClass("com.alibaba.android.arouter.launcher._ARouter")
    @Insert("navigation")
    public Object navigation(Context context, Postcard postcard, int requestCode, NavigationCallback callback) {
        // The log step has its own try, so a null postcard makes getPath throw here, and that is
        // caught before navigation proceeds.
        try {
            Log.e("hook_debug", "navigation to: " + postcard.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The original navigation is outside the try, so its errors reach the caller.
        return Origin.call();
    }

    @TargetClass("com.alibaba.android.arouter.launcher._ARouter")
    @Insert("startActivity")
    public void startActivity(int requestCode, Context context, Intent intent, Postcard postcard, NavigationCallback callback) {
        // A null postcard only breaks the log line; the original startActivity below still runs,
        // and its own errors are not caught.
        try {
            Log.e("hook_debug", "ARouter startActivity to: " + postcard.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Origin.callVoid();
    }


    @TargetClass("com.liulishuo.filedownloader.services.FileDownloadService")
    @Insert("onBind")
    public IBinder onBind(Intent intent) {
        DebugLog.log("hook_debug", "hooked FileDownloadService onBind");
        try {
            // On an Exception the hook returns null, so no binder is handed to the client.
            return (IBinder) Origin.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @TargetClass("com.liulishuo.filedownloader.services.FileDownloadService")
    @Insert("onDestroy")
    public void onDestroy() {
        DebugLog.log("hook_debug", "hooked FileDownloadService onDestroy");
        try {
            // The log line runs before the original, and an Exception from the original onDestroy
            // is printed and dropped.
            Origin.callVoid();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetClass("com.liulishuo.filedownloader.services.FileDownloadService")
    @Insert("onStartCommand")
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.log("hook_debug", "hooked FileDownloadService onStartCommand");
        try {
            return (int) Origin.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 0 is returned when the original throws; Android defines this value as
        // START_STICKY_COMPATIBILITY.
        return 0;
    }

    @TargetClass("com.liulishuo.filedownloader.services.FileDownloadThreadPool")
    @Proxy("findRunningTaskIdBySameTempPath")
    public int findRunningTaskIdBySameTempPath(String tempPath, int idNeedExclude) {
        try {
            return (int) Origin.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On an Exception the lookup yields 0 instead of throwing.
        return 0;
    }

    @TargetClass("com.qiniu.pili.droid.streaming.c.h")
    @Proxy("i")
    public static String qiniuGetString(Context context) {
        try {
            return (String) Origin.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An Exception from the proxied call i yields an empty string.
        return "";
    }

    @TargetClass(value = "com.scwang.smartrefresh.layout.SmartRefreshLayout")
    @Proxy("dispatchTouchEvent")
    public boolean dispatchTouchEvent(MotionEvent e) {
        try {
            return (boolean) Origin.call();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // When the original throws, false reports the touch event as not handled.
        return false;
    }

    // ForceStopRunnable
    @TargetClass("androidx.work.impl.utils.ForceStopRunnable")
    @Insert("run")
    public void run() {
        // An Exception from the original run is printed and not rethrown to whoever runs this
        // Runnable.
        try {
            Origin.callVoid();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetClass("android.arch.persistence.room.RoomDatabase")
    @Insert("beginTransaction")
    public void beginTransaction() {
        // Each transaction step is guarded on its own, so a failure in beginTransaction does not
        // stop the caller from going on to setTransactionSuccessful and endTransaction.
        try {
            Origin.callVoid();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetClass("android.arch.persistence.db.framework.FrameworkSQLiteDatabase")
    @Insert("setTransactionSuccessful")
    public void setTransactionSuccessful() {
        try {
            Origin.callVoid();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetClass("android.arch.persistence.room.RoomDatabase")
    @Insert("endTransaction")
    public void endTransaction() {
        try {
            Origin.callVoid();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetClass("android.arch.persistence.room.RoomDatabase")
    @Insert("query")
    public Cursor query(SupportSQLiteQuery query) {
        try {
            return (Cursor) Origin.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A query that throws returns null, so callers must handle a null Cursor.
        return null;
    }

    // SystemJobServiceHook
    @TargetClass("androidx.work.impl.background.systemjob.SystemJobService")
    @Insert("onStartJob")
    public boolean onStartJob(JobParameters params) {
        DebugLog.log("hook_debug", "hooked SystemJobService onStartJob");
        try {
            return (boolean) Origin.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // false on failure tells the system no work is still running for this job.
        return false;
    }

    // SystemJobServiceHook
    @TargetClass("androidx.work.impl.background.systemjob.SystemJobService")
    @Insert("onStopJob")
    public boolean onStopJob(JobParameters params) {
        DebugLog.log("hook_debug", "hooked SystemJobService onStopJob");
        try {
            return (boolean) Origin.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // false on failure means the job is not asked to be rescheduled.
        return false;
    }

    // WorkSpecDao_Impl$10
    @TargetClass("androidx.work.impl.model.WorkSpecDao_Impl$10")
    @Insert("compute")
    public List<WorkSpec.WorkInfoPojo> compute() {
        DebugLog.log("hook_debug", "hooked WorkSpecDao_Impl$10 compute");
        try {
            return (List<WorkSpec.WorkInfoPojo>) Origin.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed computation gives an empty list, so observers see no rows instead of an error.
        return new ArrayList<>();
    }

    @TargetClass("com.facebook.react.uimanager.UIViewOperationQueue")
    @Insert("flushPendingBatches")
    public void flushPendingBatches() {
        try {
            Origin.callVoid();
        } catch (Exception e) {
            // An Exception while flushing the batches is printed and dropped.
            e.printStackTrace();
        }
    }

    @TargetClass("com.facebook.react.modules.core.ExceptionsManagerModule")
    @Proxy("reportSoftException")
    public void reportSoftException(String message, ReadableArray stack, int id) {
        // Both Exception and Error are caught, so nothing the original throws reaches the caller.
        try {
            Origin.callVoid();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @TargetClass("com.facebook.react.modules.core.ExceptionsManagerModule")
    @Proxy("showOrThrowError")
    public void showOrThrowError(String message, ReadableArray stack, int id) {
        try {
            // Whatever the original throws, Exception or Error, is printed and swallowed here, and
            // the method returns normally.
            Origin.callVoid();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @TargetClass("com.ss.android.socialbase.downloader.notification.DownloadNotificationService")
    @Insert(value = "onTaskRemoved")
    public void onTaskRemoved(Intent rootIntent) {
        // An Exception from the original onTaskRemoved is printed and not rethrown.
        try {
            Origin.callVoid();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //避免show hide fragment引起的crash
    @TargetClass("me.yokeyword.fragmentation.TransactionDelegate")
    @Proxy("doShowHideFragment")
    public void doShowHideFragment(FragmentManager fm, ISupportFragment show, ISupportFragment hide) {
        // An Exception from the original is printed and dropped; the method returns normally
        // either way.
        try {
            Origin.callVoid();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 以下设备信息仅在开关打开时返回真实值
    @TargetClass(value = "android.telephony.TelephonyManager")
    @Proxy("getDeviceId")
    public String gDeviceId() {
        // With the switch off, the original is never called; an Exception from the original also
        // ends in the same empty string returned below.
        try {
            if (HookSwitch.isEnabled()) {
                String result = (String) Origin.call();
                return result;
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @TargetClass(value = "java.net.NetworkInterface")
    @Proxy("getHardwareAddress")
    public byte[] getHardwareAddress() throws SocketException {
        // Although the method declares SocketException, every Exception, that one included, is
        // caught, so callers get either the real bytes or null; null is also the result while the
        // switch is off.
        try {
            if (HookSwitch.isEnabled()) {
                return (byte[]) Origin.call();
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @TargetClass("android.content.pm.PackageManager")
    @Proxy("queryIntentActivities")
    public List<ResolveInfo> queryIntentActivities(Intent intent, int flags) {
        // An empty list is returned when the switch is off, and null when the original throws.
        List<ResolveInfo> resolveInfos = new ArrayList<>();
        try {
            if (HookSwitch.isEnabled()) {
                // Whatever the original returns, null included, is passed through as is.
                resolveInfos = (List<ResolveInfo>) Origin.call();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return resolveInfos;
    }

    @TargetClass("android.telephony.TelephonyManager")
    @Proxy("getSubscriberId")
    public String getSubscriberId() {
        // The three TelephonyManager string getters share this shape: "" while the switch is off
        // and "" when the original throws.
        try {
            if (HookSwitch.isEnabled()) {
                return (String) Origin.call();
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @TargetClass("android.telephony.TelephonyManager")
    @Proxy("getSimSerialNumber")
    public String getSimSerialNumber() {
        try {
            if (HookSwitch.isEnabled()) {
                return (String) Origin.call();
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @TargetClass("android.telephony.TelephonyManager")
    @Proxy("getNetworkOperatorName")
    public String getNetworkOperatorName() {
        try {
            if (HookSwitch.isEnabled()) {
                return (String) Origin.call();
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @TargetClass("android.telephony.cdma.CdmaCellLocation")
    @Proxy("getBaseStationId")
    public int getBaseStationId() {
        // The boxed Integer from Origin.call is unboxed; a null result throws
        // NullPointerException, which the catch turns into 0. For example, with the switch on and
        // the original returning 1234 the hook returns 1234, and with it off it returns 0 without
        // calling the original.
        try {
            if (HookSwitch.isEnabled()) {
                return ((Integer) Origin.call()).intValue();
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @TargetClass("android.telephony.cdma.CdmaCellLocation")
    @Proxy("getNetworkId")
    public int getNetworkId() {
        // Same pattern as getBaseStationId: 0 when the switch is off or the original fails.
        try {
            if (HookSwitch.isEnabled()) {
                return ((Integer) Origin.call()).intValue();
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @TargetClass("android.telephony.cdma.CdmaCellLocation")
    @Proxy("getSystemId")
    public int getSystemId() {
        // Same pattern: 0 when the switch is off or the call fails.
        try {
            if (HookSwitch.isEnabled()) {
                return ((Integer) Origin.call()).intValue();
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @TargetClass("android.telephony.gsm.GsmCellLocation")
    @Proxy("getCid")
    public int getCid() {
        // Same pattern for the GSM cell id: 0 when the switch is off or the original fails.
        try {
            if (HookSwitch.isEnabled()) {
                return ((Integer) Origin.call()).intValue();
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @TargetClass("android.telephony.gsm.GsmCellLocation")
    @Proxy("getLac")
    public int getLac() {
        // Same pattern for the location area code: 0 when the switch is off or the original fails.
        try {
            if (HookSwitch.isEnabled()) {
                return ((Integer) Origin.call()).intValue();
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

}
