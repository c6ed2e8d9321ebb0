/*
 * Shows an error to the user as a dialog over a running activity, with an optional button that
 * opens a scheme URL. It falls back to a plain toast when no usable activity exists. The tip
 * methods take the text directly, while the response methods read status, msg and data.toast_err
 * from a JSON reply and keep the shown message in errorMessage. A shown dialog can be logged as a
 * failure display event, and a pressed button is logged as a click under the same event name.
 */
package com.baidu.haokan.app.feature.setting;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.haokan.app.hkvideoplayer.utils.CommonUtil;
import com.baidu.haokan.app.view.ResultToastDialog;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.BaseApplication;
import com.baidu.haokan.framework.manager.ActivityRecord;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ToastErrorHandler {

    /**
     * Lazily created singleton; volatile together with the second null check inside the lock keeps
     * getInstance from handing out a partly built object.
     */
    public volatile static ToastErrorHandler instance = null;

    /**
     * Last message taken from a response by handleResponse; reset to empty on status 0 or when
     * parsing throws.
     */
    public String errorMessage;

    private ToastErrorHandler() {
        errorMessage = "";
    }

    public static ToastErrorHandler getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new ToastErrorHandler();
                }
            }
        }

        return instance;
    }

    /**
     * Empty text shows nothing. With no top activity only a plain toast appears and nothing is
     * logged, even when logError is true.
     */
    public void showTipToast(String text, String buttonString, String schemeUrl, String fromType, String errorType, boolean logError, int type) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ActivityRecord ar = ActivityStack.getInstance().getTopActivity();
        Activity activity = null;
        if (ar != null && ar instanceof Activity) {
            activity = (Activity)ar;
        }
        if (activity == null) {
            MToast.showToastMessage(text);
            return;
        }

        if(logError) {
            logToastFailure(fromType, errorType, text);
        }
        showToastDialog(activity, text, buttonString, schemeUrl, fromType, errorType, type);
    }

    /**
     * Same as showTipToast, but the dialog goes over the bottom activity of the stack.
     */
    public void showTipToastFromNav(String text, String buttonString, String schemeUrl, String fromType, String errorType, boolean logError, int type) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ActivityRecord ar = ActivityStack.getInstance().getBottomActivity();
        Activity activity = null;
        if (ar != null && ar instanceof Activity) {
            activity = (Activity)ar;
        }
        if (activity == null) {
            MToast.showToastMessage(text);
            return;
        }

        if (logError) {
            logToastFailure(fromType, errorType, text);
        }
        showToastDialog(activity, text, buttonString, schemeUrl, fromType, errorType, type);
    }

    /**
     * Without a top activity, only a non-empty errInfo is toasted and json is ignored.
     */
    public void showResponseToast(JSONObject json, String errInfo, String fromType, int type) {
        ActivityRecord ar = ActivityStack.getInstance().getTopActivity();
        Activity activity = null;
        if (ar != null && ar instanceof Activity) {
            activity = (Activity)ar;
        }
        if (activity == null) {
            if (TextUtils.isEmpty(errInfo)) {
                return;
            }
            MToast.showToastMessage(errInfo);
            return;
        }
        handleResponse(activity, json, errInfo, fromType, type);
    }

    /** Handles a response over the top activity, as showTipToast does. */
    public void handleResponse(JSONObject json, String errInfo, String fromType, int type) {
        ActivityRecord ar = ActivityStack.getInstance().getTopActivity();
        handleResponse(ar instanceof Activity ? (Activity) ar : null, json, errInfo, fromType, type);
    }

    /**
     * Nonzero status shows msg with the optional toast_err button and logs it, status 0 clears
     * errorMessage and shows nothing, and a missing status shows errInfo with code -1. Example:
     * {"status":3,"msg":"x","data":{"toast_err":{"text":"Go","url":"u"}}} shows x with a Go button
     * opening u and logs code 3.
     */
    public void handleResponse(Activity activity, JSONObject json, String errInfo, String fromType, int type) {
        if (activity == null || json == null) {
            if (TextUtils.isEmpty(errInfo)) {
                return;
            }
            MToast.showToastMessage(errInfo);
            return;
        }
        String fallbackMessage = errInfo;
        try {
            // a response without status is treated as an error
            if (json.has("status")) {
                // optInt yields 0 when status is not a number, so such a reply counts as success.
                int status = json.optInt("status");
                if (status != 0) {
                    // A null or empty errInfo becomes "", so a reply without msg shows empty text
                    // rather than null.
                    if (TextUtils.isEmpty(errInfo)) {
                        fallbackMessage = "";
                    }
                    errorMessage = json.optString("msg", fallbackMessage);
                    JSONObject data = json.optJSONObject("data");
                    String buttonString = "";
                    String schemeUrl = "";
                    if (data != null && data.has("toast_err")) {
                        JSONObject jsonInner = data.optJSONObject("toast_err");
                        if (jsonInner != null) {
                            buttonString = jsonInner.optString("text", "");
                            schemeUrl = jsonInner.optString("url", "");
                        }
                    }
                    showToastDialog(activity, errorMessage, buttonString, schemeUrl, fromType, status + "", type);
                    logToastFailure(fromType, status + "", errorMessage);
                } else {
                    errorMessage = "";
                }
            } else {
                errorMessage = errInfo;
                showToastDialog(activity, errInfo, "", "", fromType, "-1", type);
                logToastFailure(fromType, "-1", errInfo);
            }
        } catch (Exception e) {
            // Any exception clears errorMessage and falls back to a plain toast of the fallback
            // text.
            errorMessage = "";
            MToast.showToastMessage(fallbackMessage);
        }
    }

    private void showToastDialog(Activity activity, final String text, final String buttonString, final String schemeUrl, final String fromType, final String errorType, int type) {
        // If the activity is no longer running, a non-empty text goes to a plain toast instead of
        // the dialog.
        if (!CommonUtil.checkActivityIsRun(activity)) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            MToast.showToastMessage(text);
            return;
        }

        // Only a weak reference is captured in the button callback, so a pending dialog does not
        // keep the activity alive.
        final WeakReference<Activity> reference = new WeakReference<Activity>(activity);
        ResultToastDialog.showToast(activity, text, buttonString, schemeUrl, new ResultToastDialog.ToastCallback() {
            @Override
            public void onConfirm() {
                try {
                    if (reference != null) {
                        Activity act = reference.get();
                        // If the activity has gone by the time the button is pressed, the scheme
                        // is handled with the application instead.
                        if (CommonUtil.checkActivityIsRun(act)) {
                            new SchemeBuilder(schemeUrl).handle(act);
                        } else {
                            new SchemeBuilder(schemeUrl).handle(BaseApplication.get());
                        }
                        // Logged only after the scheme is handled; if handling throws, the catch
                        // below skips the click log.
                        logToastClick(fromType, errorType, text);
                    }
                } catch (Exception e) {
                }
            }
        }, type);
    }

    /**
     * Builds a JSON with the resource, the message and the code and sends it as a display log; any
     * JSON or send error is swallowed.
     */
    public void logToastFailure(String resource, String type, String info) {
        try {
            JSONObject json = new JSONObject();
            json.put("", resource);
            json.put("error_info", info);
            json.put("error_code", type);
            KPILog.sendDisplayLog(null, "interactive_fail_toast", "", "", json);
        } catch (Exception e) {
        }
    }

    /**
     * Sends the click log with resource as its own argument and the message and code as ordered
     * key-value entries.
     */
    public void logToastClick(String resource, String type, String info) {
        List<Map.Entry<String, String>> params = new ArrayList<>();
        Map.Entry<String, String> info_one = new AbstractMap.SimpleEntry<>("error_info", info);
        Map.Entry<String, String> info_two = new AbstractMap.SimpleEntry<>("error_code", type);
        params.add(info_one);
        params.add(info_two);
        KPILog.sendClickLog("interactive_fail_toast", "", "" , "", resource, null, null, params);
    }
}
