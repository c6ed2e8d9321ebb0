/*
 * Opens another app through the URI in the scheme extra, then reports whether it launched to
 * launchCallback and to a KPI log, and finally answers the request. handle only reads the extras
 * and wraps launchApp, so any exception becomes a failure result.
 */
package com.baidu.haokan.scheme.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

import org.json.JSONObject;

/**
 * 调用第三方应用。
 */
public class LaunchAppScheme extends BaseSchemeMatcher {

    @Override
    public boolean handle(Context context, SchemeBuilder builder) {
        if (context == null || builder == null) {
            return false;
        }

        String appId = builder.getExtraValue("appId");
        String scheme = builder.getExtraValue("scheme");
        String from = builder.getExtraValue("from");

        try {
            launchApp(context, builder, "launchCallback", scheme, appId, from);

            // This is reached even when no activity matched, so the request result stays 1 and
            // only the callback carries status 0.
            sendResult(builder, 1, "成功", new JSONObject());
        } catch (Exception e) {
            sendResult(builder, 0, "解析失败，请检查参数是否正确", new JSONObject());
        }
        return true;
    }

    private void launchApp(Context context, SchemeBuilder builder, String callbackName, String scheme, String appId, String from) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int status = 0;
        // The activity is started only when at least one activity resolves the intent, which
        // avoids the exception startActivity throws for an unresolvable intent.
        if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            status = 1;
        }
        String msg = status == 1 ? "成功调起" : "未成功";
        if (status == 1) {
            context.startActivity(intent);
        }

        KPILog.sendLaunchResult(appId, from, status == 1 ? "1" : "0");

        dispatchCallback(builder, status, msg, new JSONObject(), callbackName);
    }
}
