/*
 * Receives the outcome of one update check and moves each outcome onto the UI thread. Every result
 * method first clears UpdateChecker.isUpdating so that a new check can start. Errors, exceptions,
 * missing info and a lost activity all end with the caller's callback getting false. A usable
 * result goes to UpdateApplyTask on the activity's thread, which may then show the update dialog.
 */
package com.baidu.haokan.external.update;

import android.app.Activity;

import com.baidu.clientupdate.IClientUpdaterCallback;
import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.UiUtils;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

/**
 * 发送检测结果事件
 */
public final class UpdateCheckCallback implements IClientUpdaterCallback {

    public final UpdateChecker.UpdateCallback callback;
    /**
     * The garbage collector may clear this reference, so get() can return null at any later use;
     * it is re-read each time.
     */
    public final SoftReference<Activity> activityRef;
    /**
     * showDialog forces the dialog for a normal update. showToast (the caller's needToast) enables
     * the timeout toast and is passed on to promptUpdate.
     */
    public final boolean showDialog;
    public final boolean showToast;
    public final UpdateChecker.UpdateOptions options;

    public UpdateCheckCallback(
            UpdateChecker.UpdateCallback callback,
            SoftReference<Activity> activityRef,
            boolean showDialog, boolean showToast,
            UpdateChecker.UpdateOptions options) {
        this.callback = callback;
        this.activityRef = activityRef;
        this.showDialog = showDialog;
        this.showToast = showToast;
        this.options = options;
    }

    @Override
    public void onError(JSONObject jsonErrorData) {
        UpdateChecker.isUpdating = false;
        if (null != jsonErrorData) {
            LogUtils.error("UptateUtils", "checkUpdateByLC onError : " + jsonErrorData.toString());
        }
        // Logging runs on the calling thread; only the result report is moved to the UI thread.
        UiUtils.runOnUiThread(new ErrorResetTask(this));
    }

    @Override
    public void onCompleted(ClientUpdateInfo updateInfo, RuleInfo ruleInfo) {
        UpdateChecker.isUpdating = false;
        try {
            if (updateInfo == null) {
                UiUtils.runOnUiThread(new NullInfoTask(this));
                return;
            }
            LogUtils.info("UptateUtils", "checkUpdateByLC onCompleted : "
                    + updateInfo.toString());
            // 判断是否是有新版本
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(new UpdateApplyTask(this, updateInfo));
            } else {
                UiUtils.runOnUiThread(new FailureResetTask(this));
            }
        } catch (Exception e) {
            // Exceptions from logging or posting are only logged, with no report to the callback.
            LogUtils.error("UptateUtils", e.toString());
        }
    }

    @Override
    public void onException(JSONObject jsonExData) {
        UpdateChecker.isUpdating = false;
        // The false result is posted before the timeout test, so the caller is told of the failure
        // even when no toast is shown.
        UiUtils.runOnUiThread(new FailureResetTask(this));

        if (null != jsonExData) {
            String eStr = jsonExData.toString();
            LogUtils.error("UptateUtils", "checkUpdateByLC onException : " + eStr);
            // A timeout is detected by searching the serialized JSON text for the exception class
            // name.
            if (eStr.contains("ConnectTimeoutException") && showToast && activityRef.get() != null) {
                activityRef.get().runOnUiThread(new TimeoutToastTask(this));
            }
        }
    }

    @Override
    public void onFetched(JSONObject jsonFetchData) {
        UpdateChecker.isUpdating = false;
        LogUtils.info("UptateUtils", "result: " + jsonFetchData.toString());
    }
}
