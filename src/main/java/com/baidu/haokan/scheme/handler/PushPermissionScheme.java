/*
 * Answers web page queries about the push notification permission and can lead the user to enable
 * it. handle dispatches on the "type" extra. Type 1 starts the push guide and defers its answer,
 * type 2 reports the current switch state at once, and type 3 reports it and shows a permission
 * dialog if it is off. The type and request stay in fields so a later onPause can send the
 * deferred type 1 reply or log that push was turned on for type 3.
 */
package com.baidu.haokan.scheme.handler;

import android.app.Activity;
import android.content.Context;

import com.baidu.haokan.Application;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.push.guide.PushPermissionDialog;
import com.baidu.haokan.external.push.guide2.PushGuideHelper;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

import org.json.JSONObject;

public class PushPermissionScheme extends BaseSchemeMatcher {

    public String mType;
    public boolean pendingPushSettings = false;
    public SchemeBuilder schemeRequest;

    public PushPermissionScheme() {

    }


    @Override
    public boolean handle(Context context, SchemeBuilder schemeRequest) {
        boolean result = false;
        if (context == null || schemeRequest == null) {
            return result;
        }
        // Kept for onPause, which replies through this request after handle has returned.
        this.schemeRequest = schemeRequest;
        mType = schemeRequest.getExtraValue("type");
        //1 跳转开启push
        if ("1".equals(mType)) { // 直接跳转开启push弹窗
            // Marks that onPause still owes the caller a reply, read at that point rather than
            // now.
            pendingPushSettings = true;
            PushGuideHelper.canShowPushGuide(context);
        } else if ("2".equals(mType)) { // 直接获取是否开启
            JSONObject obj = new JSONObject();
            boolean isEnable = PushGuideHelper.areNotificationsEnabled2(context);
            // switch is 1 when notifications are enabled and 0 otherwise.
            addParam(obj, "switch", isEnable ? 1 : 0);
            sendResult(schemeRequest, 0, "success", obj);
        } else if ("3".equals(mType)) { // 跳转开启push并且回传
            JSONObject obj = new JSONObject();
            boolean isEnable = PushGuideHelper.areNotificationsEnabled2(context);
            int isPushOpen = isEnable ? 1 : 0;
            addParam(obj, "switch", isPushOpen);
            // The state is sent before any dialog, so the caller gets the value as it was at call
            // time.
            sendResult(schemeRequest, 0, "success", obj);
            if (isPushOpen != 1) {
                String params = schemeRequest.getExtraValue("params");
                // The dialog appears only for a keep-open request from an Activity context;
                // otherwise the caller just receives switch 0.
                if (schemeRequest.isKeepOpen()
                        && context instanceof Activity) {
                    PushPermissionDialog dialog =
                            new PushPermissionDialog((Activity) context,
                                    params);
                    dialog.show();
                    KPILog.sendOpenPushPermissionLog(
                            "display", "sys_notice_pop"
                            , "act_h5");
                }
            } else {
                // Clearing the type when push is already on stops onPause from logging an
                // "open_notice" event for it.
                mType = "";
            }
        } else {
            // An unknown or missing type gets code 1 with an error message, though handle still
            // returns true.
            sendResult(schemeRequest, 1, "type is not support !", new JSONObject());
        }

        return true;
    }

    @Override
    public void onPause() {
        final Application mApp = Application.get();
        boolean isEnable = PushGuideHelper.areNotificationsEnabled2(mApp);

        if ("1".equals(mType) && pendingPushSettings) {
            JSONObject obj = new JSONObject();
            addParam(obj, "switch", PushGuideHelper.areNotificationsEnabled2(mApp) ? 1 : 0);
            sendResult(schemeRequest, 0, "success", obj);
            pendingPushSettings = false;
        } else if ("3".equals(mType) && isEnable) {
            mType = "";
            KPILog.sendOpenPushPermissionLog(
                    "open_notice", "sys_notice_pop"
                    , "act_h5");
        }
    }
}
