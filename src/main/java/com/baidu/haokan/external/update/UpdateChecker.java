/*
 * Coordinates update checks through static state that all callers share: the last update info,
 * whether a newer version was seen, and whether a check is running. fetchUpdate refuses to start
 * while a check runs, without an activity, or without a network. Otherwise it launches
 * CheckUpdateTask on ThreadManager. The result flows back through UpdateCheckCallback and
 * UpdateApplyTask into checkCachedUpdate. promptUpdate and showUpdateDialog read the stored info
 * to decide on the dialog, and startDownloadService hands the same info to UpdateService.
 */
package com.baidu.haokan.external.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.service.UpdateService;
import com.baidu.haokan.widget.dialog.PopupDialogHelper;
import com.baidu.rm.utils.LogUtils;
import com.baidu.util.LogUtil;
import com.lorvidor.elvetor.R;

import java.lang.ref.SoftReference;

/**
 * 负责检测更新
 */
public class UpdateChecker {

    /**
     * UpdateApplyTask writes this from the latest completed check. The prompt, dialog and download
     * methods read it, so each new result replaces what they use.
     */
    public static ClientUpdateInfo mClientInfo;
    public static boolean hasNewVersion;
    /**
     * CheckUpdateTask sets this after starting a check, and each UpdateCheckCallback result method
     * clears it. fetchUpdate uses it to reject a check while one is already running.
     */
    public static boolean isUpdating;

    /**
     * Has no fields; it is only passed through to the prompt methods.
     */
    public static class UpdateOptions {
    }

    public static ClientUpdateInfo getClientInfo() {
        return mClientInfo;
    }

    /**
     * Returns its argument, which is also the new stored value.
     */
    public static ClientUpdateInfo setClientInfo(ClientUpdateInfo mClientInfo) {
        UpdateChecker.mClientInfo = mClientInfo;

        return mClientInfo;
    }

    public static void startDownload(Context context, String targetPath) {
        startDownloadService(context, targetPath);
    }

    public static void checkCachedUpdate(Activity activity, boolean showToast, UpdateOptions options, UpdateCallback callback) {

        promptUpdate(activity, showToast, options, callback);
    }

    public static void fetchUpdate(Activity activity, boolean needToast, boolean showDialog,
                                   UpdateOptions options, final UpdateCallback callback) {
        // Each early exit reports false, so a caller turned away here still gets a result without
        // any check starting.
        if (isUpdating) {
            if (needToast) {
                MToast.showToastMessage(R.string.have_updating, Toast.LENGTH_SHORT);
            }
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        if (activity == null) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        // The network toast is shown even when needToast is false, unlike the busy toast above.
        if (!NetworkMonitor.getInstance().isNetWorkConnected(activity)) {
            MToast.showToastMessage(R.string.network_invalid, Toast.LENGTH_SHORT);
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        LogUtil.getInstance(activity.getApplicationContext()).setSysoLog(false);
        Context context = activity.getApplicationContext();
        // Only the application context goes to the worker, and the activity is held softly, so the
        // pending check does not keep the activity strongly referenced.
        SoftReference<Activity> activityRef = new SoftReference<>(activity);
        UpdateCheckCallback updateCheckCallback
                = new UpdateCheckCallback(callback, activityRef, showDialog, needToast, options);
        ThreadManager.getInstance().run(new CheckUpdateTask(context, updateCheckCallback));
    }

    public static void promptUpdate(Activity activity, boolean needToast, UpdateOptions options, UpdateCallback callback) {
        // With no stored info, for example before any check has completed, the caller gets false.
        if (mClientInfo == null) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        LogUtils.info("UptateUtils", "checkUpdateByLC run UpdateModel url: " + mClientInfo.mDownurl);
        // Status "1" means a newer version exists; any other value, including null, counts as no
        // update.
        if (!"1".equals(mClientInfo.mStatus)) { // 没有新的版本
            if (needToast) {
                MToast.showToastMessage(R.string.no_new_version, Toast.LENGTH_SHORT);
            }
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        final String version = mClientInfo.mVername;
        // For example, a version name of 2.3.0 gives Haokan_V2.3.0.apk.
        String targetPath = "Haokan_V" + version + ".apk";

        showUpdateDialog(activity, mClientInfo, targetPath, options, callback);
    }

    public static void showUpdateDialog(Activity activity, ClientUpdateInfo clientInfo, String targetPath,
                                        UpdateOptions options, UpdateCallback callback) {
        if (mClientInfo == null || activity == null) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        // If the dialog closes any way other than through the download button, the callback hears
        // of it through DismissListener.
        PopupDialogHelper.showUpdateDialog(activity, mClientInfo, new UpdateDialogListener(callback, activity),
                new DismissListener(callback));
    }

    public static void startDownloadService(Context context, String targetPath) {
        Intent intent = new Intent(context, UpdateService.class);
        // The service receives whatever info is stored at the time of this call, so a completed
        // check must have set it first.
        intent.putExtra("client_info", mClientInfo);
        intent.putExtra("target_path", targetPath);
        context.startService(intent);
    }

    public interface UpdateCallback {

        /**
         * hasUpdate is true only when the dialog's download button is pressed; every other path
         * reports false.
         */
        void onResult(boolean hasUpdate);
    }
}
