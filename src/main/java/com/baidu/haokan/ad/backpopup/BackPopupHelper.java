/*
 * Decides whether to show a back-press dialog on HomeActivity that offers to install or open an
 * app from an active download record, and reports each show and click. showBackDialog limits how
 * often the dialog appears. It compares an interval from AdConfig with a show time that is cached
 * in lastShowTime and stored under one default-preferences key through writeShowTimePref and
 * readShowTimePref. Each of the dialog's three exits (positive, negative, back key) records and
 * stores a new show time and sends a report with the shared static counters. The negative and
 * back-key exits then pass control back through BackPopupCallback. The counters live only in
 * static fields, so they restart with the process.
 */
package com.baidu.haokan.ad.backpopup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.fc.devkit.ApkInstaller2;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.DownloadRequest;
import com.baidu.fc.sdk.download.DownloadRecordManager;
import com.baidu.haokan.ad.popupwindow.PopupRegistry;
import com.baidu.haokan.app.activity.HomeActivity;

import java.io.File;

public class BackPopupHelper {
    /**
     * Milliseconds since the epoch; 0 makes showBackDialog read the stored value, which is also 0
     * if nothing was ever saved.
     */
    public static long lastShowTime;
    /**
     * Raised by incrementDismissCount and by each back-key dismissal; sent as a string in every
     * report.
     */
    public static int dismissCount;
    public static int showCount;

    public static void incrementDismissCount() {
        dismissCount++;
    }

    public static void saveShowTime(Context context, long showTime) {
        writeShowTimePref(context, showTime);
    }

    public static long getLastShowTime() {
        return lastShowTime;
    }

    /**
     * Returns without calling the callback when the context is not a HomeActivity or the callback
     * is null; every other path either calls onSkip or shows the dialog.
     */
    public static void showBackDialog(final Context context, BackPopupCallback callback) {
        if(!(context instanceof HomeActivity) || callback == null) {
            return;
        }

        // Loaded lazily: the first call after process start pulls the stored time, and if none was
        // stored it stays 0 and is read again on the next call.
        if(lastShowTime == 0) {
            lastShowTime = readShowTimePref(context);
        }
        long interval = AdConfig.getInstance().getBackAlertDialogIntervalMillis();
        long gap = System.currentTimeMillis() - lastShowTime;


        // An interval of 0 turns the dialog off. With interval 60000 and a last show 30000 ms ago,
        // the gap of 30000 is below 60000, so it skips; with a last time of 0 the gap is the whole
        // clock value and passes.
        if(interval == 0 || gap < interval) {
            callback.onSkip();
            return;
        }

        final DownloadRequest downloadRequest = DownloadRecordManager.getInstance().pickActiveRecord();
        if(downloadRequest == null) {
            callback.onSkip();
            return;
        }

        final HomeActivity activity = (HomeActivity) context;

        // The type is captured before the reset to 0 below, so the listeners still see the
        // original value; 1 reports status "1", any other type "2".
        final int type = downloadRequest.getType();
        String reportStatus = 1 == type ? String.valueOf(1) : String.valueOf(2);

        new BackPopupDialog(context).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .setDownloadRequest(downloadRequest)
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupRegistry.setPopupShowing(false);
                        lastShowTime = System.currentTimeMillis();
                        saveShowTime(context, getLastShowTime());

                        AdEventReporter.reportStaticFreeClickFull(Als.Page.HAOKAN_BACK_POPUP,
                                Als.Area.HAOKAN_BACK_DIALOG_POSITIVE,
                                downloadRequest.getExtraParam(), String.valueOf(dismissCount), String.valueOf(showCount), reportStatus);

                        // Type 2 launches the installed package by name; any other captured type
                        // installs the APK file at the record's path.
                        if(2 == type) {
                            ApkInstaller2.openApp(context, downloadRequest.getPackageName());
                        } else {
                            ApkInstaller2.installApk(context, new File(downloadRequest.getPath()));
                        }
                    }
                }).setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupRegistry.setPopupShowing(false);
                        lastShowTime = System.currentTimeMillis();
                        saveShowTime(context, getLastShowTime());

                        AdEventReporter.reportStaticFreeClickFull(Als.Page.HAOKAN_BACK_POPUP,
                                Als.Area.HAOKAN_BACK_DIALOG_NEGATIVE,
                                downloadRequest.getExtraParam(), String.valueOf(dismissCount), String.valueOf(showCount), reportStatus);

                        // Control returns to the caller only when the back-refresh switch is on;
                        // otherwise the callback is not called.
                        if(AdConfig.getInstance().isOriginBackRefreshOn()) {
                            callback.onSkip();
                        }
                    }
                }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Other keys are returned unconsumed; ACTION_DOWN of the back key is
                        // consumed with no effect, so the work runs once, on ACTION_UP.
                        if (keyCode != KeyEvent.KEYCODE_BACK) {
                            return false;
                        }
                        if (event.getAction() != KeyEvent.ACTION_UP) {
                            return true;
                        }
                        dismissCount++;
                        lastShowTime = System.currentTimeMillis();
                        saveShowTime(context, getLastShowTime());

                        AdEventReporter.reportStaticFreeClickFull(Als.Page.HAOKAN_BACK_POPUP,
                                Als.Area.HAOKAN_BACK_DIALOG_KEYBACK,
                                downloadRequest.getExtraParam(), String.valueOf(dismissCount), String.valueOf(showCount), reportStatus);

                        // When isBack is true, the press time is recorded on the activity and
                        // onSkip may follow; when it is false, the callback is asked to exit the
                        // process.
                        if (activity.isBack()) {
                            activity.updatePrevPressedTime(System.currentTimeMillis());
                            if(AdConfig.getInstance().isOriginBackRefreshOn()) {
                                callback.onSkip();
                            }
                        } else {
                            callback.exitProcess();
                        }

                        return true;
                    }
                }).show();

        PopupRegistry.setPopupShowing(true);
        // Resetting type 1 to 0 changes what later reads of this record see, while reportStatus
        // and the listeners keep the value captured above.
        if(1 == type) {
            downloadRequest.setType(0);
        }

        // Raised before the show report, so that report carries the updated count.
        showCount++;

        AdEventReporter.reportStaticFreeShowFull(Als.Page.HAOKAN_BACK_POPUP,
                Als.Area.HAOKAN_BACK_DIALOG,
                downloadRequest.getExtraParam(), String.valueOf(dismissCount), String.valueOf(showCount), reportStatus);
    }

    public static void writeShowTimePref(Context context, long showTime) {
        if(context == null) {
            return;
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // apply() writes in the background; within the process, showBackDialog checks the
        // in-memory lastShowTime instead.
        sp.edit().putLong("preAdAlertDialogShowTime", showTime).apply();
    }

    public static long readShowTimePref(Context context) {
        if(context == null) {
            return 0;
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 for a missing key, which showBackDialog treats the same as a null context: the
        // interval check passes.
        return sp.getLong("preAdAlertDialogShowTime", 0);
    }

    /**
     * showBackDialog calls onSkip when it declines to show or when a dismissal hands the back
     * press back, and exitProcess only from the back key when isBack is false.
     */
    public interface BackPopupCallback {
        void exitProcess();
        void onSkip();
    }
}
